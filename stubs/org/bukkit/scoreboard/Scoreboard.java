// Stand-in for Bukkit 1.8's org.bukkit.scoreboard.Scoreboard.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.OfflinePlayer;

public class Scoreboard {
	final Map<String, Objective> objectives = new LinkedHashMap<>();
	final Map<DisplaySlot, Objective> slots = new EnumMap<>(DisplaySlot.class);
	final Map<String, Team> teams = new LinkedHashMap<>();
	Scoreboard() {}

	public Objective registerNewObjective(String name, String criteria) {
		if (name.length() > 16) {
			throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
		}
		if (objectives.containsKey(name)) {
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		}
		Objective objective = new Objective(this, name, criteria);
		objectives.put(name, objective);
		return objective;
	}

	public Objective getObjective(String name) { return objectives.get(name); }
	public Objective getObjective(DisplaySlot slot) { return slots.get(slot); }

	/**
	 * Bukkit also rejects team names over 16 characters; this stub accepts any length.
	 */
	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		Team team = new Team(this, name);
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) { return teams.get(name); }

	public Team getEntryTeam(String entry) {
		for (Team team : teams.values()) {
			if (team.hasEntry(entry)) {
				return team;
			}
		}
		return null;
	}

	public Team getPlayerTeam(OfflinePlayer player) { return getEntryTeam(player.getName()); }

	public Set<String> getEntries() {
		Set<String> entries = new LinkedHashSet<>();
		for (Objective o : objectives.values()) {
			entries.addAll(o.scores.keySet());
		}
		return entries;
	}

	public void resetScores(String entry) {
		for (Objective o : new ArrayList<>(objectives.values())) {
			o.scores.remove(entry);
		}
	}
}
