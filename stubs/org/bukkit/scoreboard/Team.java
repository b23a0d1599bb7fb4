// Stand-in for Bukkit 1.8's org.bukkit.scoreboard.Team.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;
import org.bukkit.OfflinePlayer;

public class Team {
	private final Scoreboard scoreboard;
	private final String name;
	private String displayName, prefix = "", suffix = "";
	private final Set<String> entries = new LinkedHashSet<>();

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.displayName = name;
	}

	public String getName() { return name; }
	public String getPrefix() { return prefix; }

	/**
	 * A null prefix throws NullPointerException in this stub, unlike Bukkit, which throws
	 * IllegalArgumentException.
	 */
	public void setPrefix(String prefix) {
		if (prefix.length() > 16) {
			throw new IllegalArgumentException("Prefix '" + prefix + "' is longer than the limit of 16 characters");
		}
		this.prefix = prefix;
	}

	/**
	 * No unregistered-team check here, unlike Bukkit, which throws IllegalStateException.
	 */
	public void addEntry(String entry) {
		Team old = scoreboard.getEntryTeam(entry);
		if (old != null) {
			old.entries.remove(entry);
		}
		entries.add(entry);
	}

	public boolean removeEntry(String entry) { return entries.remove(entry); }
	public boolean hasEntry(String entry) { return entries.contains(entry); }
	public void addPlayer(OfflinePlayer player) { addEntry(player.getName()); }
	public boolean removePlayer(OfflinePlayer player) { return removeEntry(player.getName()); }
}
