/*
 * The main gameplay listener, which connects Bukkit player events to the game and player managers.
 * A join registers a GamePlayer and, in BungeeCord mode, puts the player into the first game. A
 * quit clears the party, the game membership and the stored record, in that order. Damage only
 * counts between in-game opponents on different teams during an IN_GAME match. Kills go to
 * Game.declareKill either from the lethal hit (when deathEvent is off) or from the vanilla death.
 * respawn makes the victim a spectator and counts down once a second before restoring them with
 * their kit.
 */
package com.sytaro.conquer.event;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.achievement.AchievementType;
import com.sytaro.conquer.achievement.PlayerAchievement;
import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.game.GameState;
import com.sytaro.conquer.kit.KitMenu;
import com.sytaro.conquer.party.PartyController;
import com.sytaro.conquer.util.Title;
import com.sytaro.conquer.util.Util;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerEvent implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		// The player is registered before any game logic, so later handlers can find them through
		// getPlayer.
		Main.getPM().addPlayer(p.getUniqueId());
		if (!Main.getSPConfig().isBungeeCord || Main.getGM().getGames().isEmpty()) {
			return;
		}
		// BungeeCord mode only uses the first game in the list. Fullness is checked before state,
		// so a full running game reports gamefull rather than cantjoin.
		Game game = Main.getGM().getGames().get(0);
		if (game.getPlayers().size() >= game.getMaxPlayers()) {
			p.sendMessage(Util.colorString(Main.getSPConfig().gamefull));
		} else if (game.getState() == GameState.PRE_GAME || game.getState() == GameState.STARTING) {
			game.addPlayer(Main.getPM().getPlayer(p.getUniqueId()));
		} else {
			p.sendMessage(Util.colorString(Main.getSPConfig().cantjoin));
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player p = event.getPlayer();
		GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
		// The party is handled while the GamePlayer is still registered, because the record is
		// removed from the player manager at the end.
		if (PartyController.hasParty(p)) {
			PartyController.ownerQuit(PartyController.getPlayerParty(gp));
		}
		if (gp.isInGame()) {
			gp.getGame().removePlayer(gp, false);
		}
		Main.getPM().removePlayer(p.getUniqueId());
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		ItemStack item = event.getItem();
		if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
			return;
		}
		Player p = event.getPlayer();
		String name = item.getItemMeta().getDisplayName();
		// Setup item: an ender chest whose name is this prefix followed by an arena name adds the
		// clicked block as a checkpoint. E.g. prefix plus "Desert" targets
		// getGameFromName("Desert").
		String checkpoints = Util.colorString("&eCheckpoints: &r");
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && item.getType() == Material.ENDER_CHEST && name.startsWith(checkpoints)) {
			event.setCancelled(true);
			// substring strips the colored prefix, so the remainder must match a game name
			// exactly.
			Game game = Main.getGM().getGameFromName(name.substring(checkpoints.length()));
			if (game == null) {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
				return;
			}
			game.getGameArena().addCheckPoint(event.getClickedBlock().getLocation());
			p.sendMessage(Util.colorString("&aCheckpoint added!"));
			return;
		}
		// Checkpoint items work for any player; the kit and leave items act only for players in a
		// game.
		GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
		if (!gp.isInGame()) {
			return;
		}
		if (item.getType() == Material.CHEST && name.equals(Util.colorString("&7Kits"))) {
			event.setCancelled(true);
			new KitMenu(gp);
		} else if (item.getType() == Material.valueOf(Main.getSPConfig().leaveItemType) && name.equals(Util.colorString(Main.getSPConfig().leaveItemName))) {
			event.setCancelled(true);
			gp.getGame().removePlayer(gp, false);
		}
	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		// Only player-on-player hits are handled. A projectile is the damager for ranged hits, so
		// those pass through unchanged.
		if (!(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player)) {
			return;
		}
		Player victim = (Player) event.getEntity();
		GamePlayer death = Main.getPM().getPlayer(victim.getUniqueId());
		GamePlayer killer = Main.getPM().getPlayer(((Player) event.getDamager()).getUniqueId());
		if (!death.isInGame()) {
			return;
		}
		Game game = death.getGame();
		// Damage is cancelled when the attacker is in another game, the match is not IN_GAME,
		// either side is spectating, or both are on the same team.
		if (killer.getGame() != game || game.getState() != GameState.IN_GAME || death.isSpectator() || killer.isSpectator()
				|| death.getTeam().isOnSameTeam(death, killer)) {
			event.setCancelled(true);
			return;
		}
		// With deathEvent off, a hit whose final damage reaches the victim's health never kills.
		// E.g. 6.0 damage against 5.0 health is cancelled, the kill is declared here and respawn
		// starts without a vanilla death.
		if (!Main.getSPConfig().deathEvent && event.getFinalDamage() >= victim.getHealth()) {
			event.setCancelled(true);
			game.declareKill(killer, death);
			respawn(death);
		}
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		Player p = event.getEntity();
		GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
		// Deaths outside a running match are left to vanilla handling, drops and message included.
		if (!gp.isInGame() || gp.getGame().getState() != GameState.IN_GAME) {
			return;
		}
		Player killer = p.getKiller();
		// Self-kills are ignored, and the killer must be in the same game for the kill to count.
		if (killer != null && killer != p) {
			GamePlayer gpKiller = Main.getPM().getPlayer(killer.getUniqueId());
			if (gpKiller != null && gpKiller.getGame() == gp.getGame()) {
				gp.getGame().declareKill(gpKiller, gp);
			}
		}
		// Drops are cleared and the death message removed for every in-game death, whoever caused
		// it.
		event.getDrops().clear();
		event.setDeathMessage(null);
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent event) {
		GamePlayer gp = Main.getPM().getPlayer(event.getPlayer().getUniqueId());
		if (!gp.isInGame() || gp.getGame().getState() != GameState.IN_GAME) {
			return;
		}
		// The player respawns at their team spawn, then runs the same countdown as a cancelled
		// lethal hit.
		event.setRespawnLocation(gp.getTeam().getTeamSpawn(gp.getGame()));
		respawn(gp);
	}

	/**
	 * Used by both death paths. The player becomes a spectator at once, and a timer running once a
	 * second later returns them to play at the team spawn.
	 */
	private void respawn(final GamePlayer gp) {
		final Game game = gp.getGame();
		gp.setSpectator(true);
		new BukkitRunnable() {
			// The countdown lives in the task itself; runTaskTimer with 0 and 20 ticks runs it at
			// once and then once a second.
			int seconds = Main.getSPConfig().respawnDelay;

			@Override
			public void run() {
				// Stops without reviving if the player left or changed game, or the match stopped,
				// so a finished match never teleports a spectator back.
				if (gp.getGame() != game || game.getState() != GameState.IN_GAME) {
					cancel();
					return;
				}
				// E.g. respawnDelay 3 shows 3, 2, 1 on ticks 0, 20 and 40 and revives on tick 60.
				// A delay of 0 revives on the first run.
				if (seconds > 0) {
					Title.sendFormatted(gp.getP(), Util.colorString(Main.getSPConfig().respawning), String.valueOf(seconds));
					seconds--;
					return;
				}
				cancel();
				Player p = gp.getP();
				// Ending spectator mode restores adventure mode and visibility before the
				// teleport. clearInventory also strips potion effects, so kit effects are applied
				// only after it, and false skips saving the inventory.
				gp.setSpectator(false);
				p.teleport(gp.getTeam().getTeamSpawn(game));
				p.setHealth(p.getMaxHealth());
				gp.clearInventory(false);
				Main.getKitManager().populateInventory(p.getInventory(), gp.getKit());
				Main.getKitManager().givePotionEffects(gp, gp.getKit());
			}
		}.runTaskTimer(Main.get(), 0L, 20L);
	}

	@EventHandler
	public void onShoot(EntityShootBowEvent event) {
		if (!(event.getEntity() instanceof Player)) {
			return;
		}
		GamePlayer gp = Main.getPM().getPlayer(((Player) event.getEntity()).getUniqueId());
		if (!gp.isInGame()) {
			return;
		}
		// Each bow shot by an in-game player adds one to the counter and checks the SHOTS
		// achievement again with the new total.
		gp.setShots(gp.getShots() + 1);
		PlayerAchievement.check(gp, AchievementType.SHOTS, gp.getShots());
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		GamePlayer gp = Main.getPM().getPlayer(event.getPlayer().getUniqueId());
		if (!gp.isInGame()) {
			return;
		}
		// The label is the first word without its slash, lowercased; e.g. "/Spawn home" gives
		// "spawn". The check below ignores case anyway.
		String label = event.getMessage().split(" ")[0].substring(1).toLowerCase();
		for (String allowed : Main.getSPConfig().allowedCmds) {
			if (allowed.equalsIgnoreCase(label)) {
				return;
			}
		}
		// Commands not in allowedCmds are blocked for players in a game.
		event.setCancelled(true);
		event.getPlayer().sendMessage(Util.colorString(Main.getSPConfig().failedCommand));
	}
}
