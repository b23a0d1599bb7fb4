/*
 * Names the two game modes and resolves a mode from text.
 */
package com.sytaro.conquer.game;

public enum GameType {

	DOMINATION("DOMINATION"), 
	CONQUER("CONQUER");

	String label;

	private GameType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label.toUpperCase();
	}

	/**
	 * Matching ignores case, so "conquer" gives CONQUER and unknown text gives null.
	 */
	public static GameType fromString(String name) {
		for (GameType type : values()) {
			if (type.toString().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}
}
