/*
 * Declares a public class that has no fields or methods.
 */
package com.sytaro.conquer.leaderboards;

public class LeaderboardNPC {
}
