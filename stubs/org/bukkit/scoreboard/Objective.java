// Stand-in for Bukkit 1.8's org.bukkit.scoreboard.Objective.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	private final Scoreboard scoreboard;
	private final String name, criteria;
	private String displayName;
	final Map<String, Integer> scores = new LinkedHashMap<>();

	Objective(Scoreboard scoreboard, String name, String criteria) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.criteria = criteria;
		this.displayName = name;
	}

	public String getDisplayName() { return displayName; }

	public void setDisplayName(String displayName) {
		if (displayName.length() > 32) {
			throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
		}
		this.displayName = displayName;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		scoreboard.slots.values().remove(this);
		if (slot != null) {
			scoreboard.slots.put(slot, this);
		}
	}

	/**
	 * Skips Bukkit's check that the objective is still registered, which there throws
	 * IllegalStateException after unregister.
	 */
	public Score getScore(String entry) {
		if (entry.length() > 40) {
			throw new IllegalArgumentException("Score '" + entry + "' is longer than the limit of 40 characters");
		}
		return new Score(this, entry);
	}
}
