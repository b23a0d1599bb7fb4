/*
 * Tracks capture progress on one checkpoint. Each changeState call from a player of a team paints
 * one wool block in the 5x5 square around the center, walking the square row by row with a
 * separate cursor per team. The 25th block makes that team the owner. It repaints the whole
 * square, moves the game's per-team point counts and resets the other team's progress. It then
 * sends the capture message, plays sounds, runs console commands and credits the player with a
 * point. In CONQUER games it ends the match once the team holds every checkpoint.
 */
package com.sytaro.conquer.game;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.achievement.AchievementType;
import com.sytaro.conquer.achievement.PlayerAchievement;
import com.sytaro.conquer.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;

public class GamePoint {

	public Location center;
	/**
	 * red and blue count the blocks each team has painted. cx_/cz_ are the team's next offset from
	 * the center, each running from -2 to 2.
	 */
	public int red, blue, cx_b, cz_b, cx_r, cz_r;
	public boolean wasred, wasblue;

	private Game game;

	public GamePoint(Game game, Location center) {
		this.game = game;
		this.center = center;
		this.cx_b = -2;
		this.cz_b = -2;
		this.cx_r = -2;
		this.cz_r = -2;
	}

	public Location getCenter() {
		return center;
	}

	public void changeState(GamePlayer gp, GameTeam team) {
		// Spectators and calls outside IN_GAME make no progress.
		if (game.getState() != GameState.IN_GAME || gp.isSpectator()) {
			return;
		}
		boolean isRed = team.getColor() == Color.RED;
		// A team that already owns the point gains nothing; only the other team can advance.
		if (isRed ? wasred : wasblue) {
			return;
		}
		byte data = (byte) (isRed ? 14 : 11);
		int progress;
		if (isRed) {
			center.clone().add(cx_r, 0, cz_r).getBlock().setTypeIdAndData(Material.WOOL.getId(), data, true);
			progress = ++red;
			// The cursor moves along x and wraps to the next z row. After the fifth block, cx goes
			// from 2 to 3, is reset to -2, and cz steps from -2 to -1, so 25 calls cover the whole
			// square.
			if (++cx_r > 2) {
				cx_r = -2;
				cz_r++;
			}
		} else {
			center.clone().add(cx_b, 0, cz_b).getBlock().setTypeIdAndData(Material.WOOL.getId(), data, true);
			progress = ++blue;
			if (++cx_b > 2) {
				cx_b = -2;
				cz_b++;
			}
		}
		// Progress stays at 25 after a capture because the owning team returns early above. It
		// drops back to 0 only when the other team captures.
		if (progress < 25) {
			return;
		}
		// Repainting all 25 blocks also overwrites any partial progress the other team left on the
		// square.
		for (int x = -2; x < 3; x++) {
			for (int z = -2; z < 3; z++) {
				center.clone().add(x, 0, z).getBlock().setTypeIdAndData(Material.WOOL.getId(), data, true);
			}
		}
		if (isRed) {
			// bluecp is lowered only if blue actually held the point. A neutral point just adds
			// one to redcp.
			if (wasblue) {
				game.bluecp--;
			}
			wasred = true;
			wasblue = false;
			game.redcp++;
			blue = 0;
			cx_b = -2;
			cz_b = -2;
		} else {
			if (wasred) {
				game.redcp--;
			}
			wasblue = true;
			wasred = false;
			game.bluecp++;
			red = 0;
			cx_r = -2;
			cz_r = -2;
		}
		game.sendGameMessage(Main.getSPConfig().pointCaptured.replace("%team%", team.teamToString()));
		playSound(team, Main.getSPConfig().captureSound);
		// The opposite team hears the loss sound even if it never owned the point.
		playSound(isRed ? game.getBlue() : game.getRed(), Main.getSPConfig().pointlostSound);
		for (String command : Main.getSPConfig().capCommands) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", gp.getP().getName()));
		}
		gp.setPoints(gp.getPoints() + 1);
		PlayerAchievement.check(gp, AchievementType.POINTS, gp.getPoints());
		game.updatePoints();
		// With two checkpoints, red's second capture makes redcp 2, which equals getCheckPoints()
		// and ends the game.
		if (game.getType() == GameType.CONQUER && (isRed ? game.redcp : game.bluecp) == game.getCheckPoints()) {
			game.endGame(false, team);
		}
	}

	/**
	 * The sound setting is "NAME:pitch". An unknown name makes Sound.valueOf throw. A missing
	 * colon makes getAfter return "", and parseFloat then throws NumberFormatException.
	 */
	private void playSound(GameTeam team, String sound) {
		Sound s = Sound.valueOf(Util.getBefore(sound, ":"));
		float pitch = Float.parseFloat(Util.getAfter(sound, ":"));
		for (GamePlayer gp : team.getPlayers()) {
			gp.getP().playSound(gp.getP().getLocation(), s, 1.0F, pitch);
		}
	}
}
