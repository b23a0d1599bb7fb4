/*
 * Static helpers that build scoreboard text from templates in the plugin config, replacing
 * placeholders with the state of a Game and passing the result through Util.colorString.
 */
package com.sytaro.conquer.game;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GameScoreboard {

	/**
	 * The game timer is taken as seconds, turned into milliseconds and formatted as minutes and
	 * seconds in UTC so no local offset shifts it; 125 gives "02:05", and since only minutes
	 * within the hour show, 3725 also gives "02:05".
	 */
	public static String getTimeFormat(Game g) {
		Date date = new Date(g.getGameTimer() * 1000);
		SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String format = dateFormat.format(date);
		return Util.colorString(Main.getSPConfig().timeFormat.replaceAll("%timer%", format));
	}

	public static String getPlayersFormat(Game game) {
		return Util.colorString(
				Main.getSPConfig().playersFormat.replaceAll("%players%", String.valueOf(game.getPlayers().size())));
	}

	public static String getKillsPoints(Game game, GamePlayer gp) {
		return Util.colorString(
				Main.getSPConfig().killsDisplay.replaceAll("%kills%", String.valueOf(game.getGameKills().get(gp))));
	}

	public static String getDeathPoints(Game game, GamePlayer gp) {
		return Util.colorString(
				Main.getSPConfig().deathsDisplay.replaceAll("%deaths%", String.valueOf(game.getGameDeaths().get(gp))));
	}

	public static String getMap(Game game) {
		return Util.colorString(Main.getSPConfig().mapName.replaceAll("%map%", game.getName()));
	}

	/**
	 * CONQUER games show captured checkpoints instead; otherwise the red team, matched by
	 * identity, gets redpoints and any other team gets bluepoints.
	 */
	public static String getPointsFormat(Game game, GameTeam team) {
		if (game.getType() == GameType.CONQUER) {
			return getCheckPointsFormat(game, team);
		}
		if (team == game.getRed()) {
			return Util.colorString(Main.getSPConfig().pointsFormat
					.replace("%points%", Integer.toString(game.redpoints)).replace("%teamcolor%", team.getChatColor().toString()));
		} else
			return Util.colorString(Main.getSPConfig().pointsFormat
					.replace("%points%", Integer.toString(game.bluepoints)).replace("%teamcolor%", team.getChatColor().toString()));
	}

	/**
	 * The team is compared by identity with game.getRed(); any other team is shown with bluecp.
	 */
	public static String getCheckPointsFormat(Game game, GameTeam team) {
		if (team == game.getRed()) {
			return Util.colorString(Main.getSPConfig().checkPointsFormat.replace("%cp%", Integer.toString(game.redcp))
					.replace("%teamcolor%", team.getChatColor().toString()));
		} else
			return Util.colorString(Main.getSPConfig().checkPointsFormat.replace("%cp%", Integer.toString(game.bluecp))
					.replace("%teamcolor%", team.getChatColor().toString()));
	}

	/**
	 * RED uses redFormat and every other color uses blueFormat.
	 */
	public static String getTeam(GameTeam.TeamColor c) {
		if (c == GameTeam.TeamColor.RED) {
			return Util.colorString(Main.getSPConfig().redFormat);
		} else
			return Util.colorString(Main.getSPConfig().blueFormat);
	}
}
