/*
 * Carries the winning team and the finished game to listeners. All instances share one static
 * handler list, which Bukkit finds through getHandlerList.
 */
package com.sytaro.conquer.api;

import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.game.GameTeam;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GameEndEvent extends Event {

	/**
	 * getHandlers and getHandlerList must return this same list.
	 */
	private static final HandlerList handlers = new HandlerList();

	private final GameTeam winner;
	private final Game game;

	public GameEndEvent(GameTeam winner, Game game) {
		this.winner = winner;
		this.game = game;
	}

	public GameTeam getWinner() {
		return winner;
	}

	public Game getGame() {
		return game;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
