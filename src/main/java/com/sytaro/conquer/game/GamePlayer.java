/*
 * Holds the state of one player: which game, team and kit they have, whether they spectate, and
 * their stored statistics and balance. The constructor fills the statistics from storage at once.
 * The Bukkit Player is looked up by UUID on each getP call rather than kept. setSpectator and
 * clearInventory act on the live player, so they need the player online.
 */
package com.sytaro.conquer.game;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.kit.GameKit;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class GamePlayer {

	private final UUID uuid;
	private Game game;
	private boolean inGame;
	private GameKit kit;
	private GameTeam team;
	private boolean spectator;
	private int wins;
	private int losses;
	private int kills;
	private int deaths;
	private int gamesPlayed;
	private int points;
	private int shots;
	private int balance;

	public GamePlayer(UUID uuid) {
		this.uuid = uuid;
		// Loading in the constructor means each new GamePlayer starts with its stored totals, or
		// zeros when storage has no record.
		Main.getStorage().loadPlayer(this);
	}

	public Player getP() {
		// Returns null once the player is offline; getName, setSpectator and clearInventory use
		// the result directly.
		return Bukkit.getPlayer(uuid);
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getName() {
		return getP().getName();
	}

	public boolean isInGame() {
		return inGame;
	}

	public void setInGame(boolean inGame) {
		this.inGame = inGame;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public GameKit getKit() {
		return kit;
	}

	public void setKit(GameKit kit) {
		this.kit = kit;
	}

	public GameTeam getTeam() {
		return team;
	}

	public void setTeam(GameTeam team) {
		this.team = team;
	}

	public boolean isSpectator() {
		return spectator;
	}

	public void setSpectator(boolean spectator) {
		this.spectator = spectator;
		Player p = getP();
		p.setGameMode(spectator ? GameMode.SPECTATOR : GameMode.ADVENTURE);
		// Hides the spectator from every other online player, or shows them again, whether or not
		// those players are in the same game.
		for (Player online : Bukkit.getOnlinePlayers()) {
			if (online == p) {
				continue;
			}
			if (spectator) {
				online.hidePlayer(p);
			} else {
				online.showPlayer(p);
			}
		}
	}

	/**
	 * With save true, the current contents go to InventoryManager first so they can be restored
	 * later. Potion effects are cleared as well.
	 */
	public void clearInventory(boolean save) {
		Player p = getP();
		if (save) {
			Main.getInvm().saveInventory(p);
		}
		p.getInventory().clear();
		// An empty four-slot array clears boots, leggings, chestplate and helmet.
		p.getInventory().setArmorContents(new ItemStack[4]);
		for (PotionEffect effect : p.getActivePotionEffects()) {
			p.removePotionEffect(effect.getType());
		}
	}

	public int getWins() {
		return wins;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	public int getLosses() {
		return losses;
	}

	public void setLosses(int losses) {
		this.losses = losses;
	}

	public int getKills() {
		return kills;
	}

	public void setKills(int kills) {
		this.kills = kills;
	}

	public int getDeaths() {
		return deaths;
	}

	public void setDeaths(int deaths) {
		this.deaths = deaths;
	}

	public int getGamesPlayed() {
		return gamesPlayed;
	}

	public void setGamesPlayed(int gamesPlayed) {
		this.gamesPlayed = gamesPlayed;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getShots() {
		return shots;
	}

	public void setShots(int shots) {
		this.shots = shots;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
}
