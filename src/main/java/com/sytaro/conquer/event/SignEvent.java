/*
 * Links signs to games. Writing [Conquer] and a game name registers the sign with that game's
 * arena, right-clicking it tries to add the player, and breaking it unregisters it. getSignGame
 * finds a sign block's game by comparing block coordinates with each arena's stored sign location.
 */
package com.sytaro.conquer.event;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.game.GameState;
import com.sytaro.conquer.util.Util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignEvent implements Listener {

	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		// The first sign line is matched without regard to case, and the second must name an
		// existing game; otherwise the sign stays ordinary text.
		if (!event.getLine(0).equalsIgnoreCase("[Conquer]")) {
			return;
		}
		Game game = Main.getGM().getGameFromName(event.getLine(1));
		if (game == null) {
			return;
		}
		// The block state is cast to Sign because this event fires for sign blocks.
		game.getGameArena().addSign((Sign) event.getBlock().getState(), event.getBlock().getLocation());
	}

	@EventHandler
	public void onSignClick(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Game game = getSignGame(event.getClickedBlock());
		if (game == null) {
			return;
		}
		// The click is cancelled for any linked sign, even when the join is refused.
		event.setCancelled(true);
		GamePlayer gp = Main.getPM().getPlayer(event.getPlayer().getUniqueId());
		// Refusals are checked in order: already in a game, game not joinable, then game full.
		if (gp.isInGame()) {
			gp.getP().sendMessage(Util.colorString(Main.getSPConfig().ingame));
		} else if (game.getState() != GameState.PRE_GAME && game.getState() != GameState.STARTING) {
			gp.getP().sendMessage(Util.colorString(Main.getSPConfig().cantjoin));
		} else if (game.getPlayers().size() >= game.getMaxPlayers()) {
			gp.getP().sendMessage(Util.colorString(Main.getSPConfig().gamefull));
		} else {
			game.addPlayer(gp);
		}
	}

	@EventHandler
	public void onSignBreak(BlockBreakEvent event) {
		Game game = getSignGame(event.getBlock());
		if (game != null) {
			// Breaking is not cancelled; the arena only forgets the sign.
			game.getGameArena().breakSign((Sign) event.getBlock().getState());
		}
	}

	private Game getSignGame(Block block) {
		// Only wall signs and sign posts qualify, so other clicked blocks skip the game search.
		if (block == null || (block.getType() != Material.WALL_SIGN && block.getType() != Material.SIGN_POST)) {
			return null;
		}
		for (Game game : Main.getGM().getGames()) {
			Location sign = game.getGameArena().getSign();
			// Compares world and block coordinates instead of using Location equality, so a stored
			// location with fractions or a rotation still matches. The first match wins.
			if (sign != null && sign.getWorld() == block.getWorld() && sign.getBlockX() == block.getX()
					&& sign.getBlockY() == block.getY() && sign.getBlockZ() == block.getZ()) {
				return game;
			}
		}
		return null;
	}
}
