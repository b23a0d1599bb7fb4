/*
 * Holds one red or blue team's player list for a game and maps its colour to a Bukkit colour, a
 * coloured label and the matching arena spawn. Players are added and removed directly on the list,
 * and fullness is judged against the configured per-team maximum.
 */
package com.sytaro.conquer.game;

import com.sytaro.conquer.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;

public class GameTeam {

	private Game game;

	public static enum TeamColor {
		RED, BLUE
	}

	private GameTeam.TeamColor color;

	private List<GamePlayer> players;

	public GameTeam(Game game, TeamColor color) {
		this.players = new ArrayList<GamePlayer>();
		this.game = game;
		this.color = color;
	}

	public Game getGame() {
		return game;
	}

	/**
	 * Full once the size reaches the configured maximum, so with a maximum of 4 the fourth player
	 * makes this true.
	 */
	public boolean isFull() {
		if (getSize() >= Main.getSPConfig().maxPlayersPerTeam) {
			return true;
		}
		return false;
	}

	/**
	 * True only when both players are in this team's list, so it is false for two players who
	 * share the other team.
	 */
	public boolean isOnSameTeam(GamePlayer p1, GamePlayer p2) {
		if (this.players.contains(p1) && this.players.contains(p2)) {
			return true;
		}
		return false;
	}

	public void add(GamePlayer p) {
		this.players.add(p);
	}

	public void remove(GamePlayer p) {
		this.players.remove(p);
	}

	public Color getColor() {
		if (this.color == TeamColor.RED) {
			return Color.RED;
		}

		if (this.color == TeamColor.BLUE) {
			return Color.BLUE;
		}

		return null;
	}

	public ChatColor getChatColor() {
		if (this.color == TeamColor.RED) {
			return ChatColor.RED;
		}

		if (this.color == TeamColor.BLUE) {
			return ChatColor.BLUE;
		}

		return null;
	}

	public String teamToString() {
		if (this.color == TeamColor.RED) {
			return getChatColor() + "RED";
		}

		if (this.color == TeamColor.BLUE) {
			return getChatColor() + "BLUE";
		}

		return null;
	}

	public int getSize() {
		if (this.players == null) {
			return 0;
		}
		return this.players.size();
	}

	/**
	 * Returns the live list itself, so changes made by callers alter the team.
	 */
	public List<GamePlayer> getPlayers() {
		return this.players;
	}

	/**
	 * Uses the game passed in, not the stored one, and picks the spawn by comparing the mapped
	 * colour.
	 */
	public Location getTeamSpawn(Game game) {
		if (getColor() == Color.RED) {
			return game.getGameArena().getLocation(GameArena.LocationType.RED_SPAWN);
		}
		if (getColor() == Color.BLUE) {
			return game.getGameArena().getLocation(GameArena.LocationType.BLUE_SPAWN);
		}
		return null;
	}
}
