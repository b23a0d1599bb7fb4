/*
 * Lists the phases a game moves through, from pre-game to restoring.
 */
package com.sytaro.conquer.game;

public enum GameState {
	PRE_GAME, STARTING, IN_GAME, ENDING, RESTORING;
}
