/*
 * Lists leaderboard kinds; fromString matches a name case-insensitively against each constant and
 * returns null when none match.
 */
package com.sytaro.conquer.leaderboards;

public enum LeaderboardType {
	
	WINS("WINS"), SHOTS("SHOTS");
	
	String type;
	
	LeaderboardType(String type) {
		this.type = type;
	}
	
	public LeaderboardType fromString(String type) {
		for (LeaderboardType types : values()) {
			if (types.toString().equalsIgnoreCase(type)) {
				return types;
			}
		}
		return null;
	}

}
