/*
 * Runs one capture-point match on an arena, moving through the state field from PRE_GAME (players
 * joining) to STARTING (countdown), IN_GAME, ENDING and RESTORING, after which the game manager
 * recreates it. addPlayer schedules checkStart, whose countdown calls start. start assigns teams
 * and kits, builds a sidebar for each player and launches repeating tasks for capture checks, the
 * match clock and each team's score. The score tasks grow redpoints and bluepoints from redcp and
 * bluecp, and reaching the win total, the time limit or one remaining player leads to endGame. The
 * maps field remembers each player's sidebar text by score slot so updateScoreboard can replace
 * one line.
 */
package com.sytaro.conquer.game;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.achievement.AchievementType;
import com.sytaro.conquer.achievement.PlayerAchievement;
import com.sytaro.conquer.api.GameEndEvent;
import com.sytaro.conquer.api.GamePlayerDeathEvent;
import com.sytaro.conquer.api.GameStartEvent;
import com.sytaro.conquer.kit.GameKit;
import com.sytaro.conquer.util.BalanceUtils;
import com.sytaro.conquer.util.Bungee;
import com.sytaro.conquer.util.FakeArmor;
import com.sytaro.conquer.util.ItemFactory;
import com.sytaro.conquer.util.LocationUtils;
import com.sytaro.conquer.util.Title;
import com.sytaro.conquer.util.Util;
import com.sytaro.conquer.util.UtilFirework;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Game {
	
	/**
	 * Shared with the capture logic: redcp and bluecp feed each team's per-second point gain, and
	 * redpoints and bluepoints are running totals that start resets to zero.
	 */
	public int redcp, bluecp, redpoints, bluepoints;
	private List<GamePlayer> players;
	
	/**
	 * Point count taken in loadGame, used for the %points% placeholder in the start messages.
	 */
	private int checkPoints;
	private GameArena gameArena;
	private GameState state;
	private String arena;
	private int maxPlayers;
	private int minPlayers;
	/**
	 * True only after loadGame. checkStart clears it while a countdown runs, and the countdown
	 * sets it back if players drop below the minimum, so addPlayer's delayed check does not stack
	 * a second countdown.
	 */
	public boolean canStart;
	
	/**
	 * Seconds left in the countdown, shown through %timer% on the lobby board.
	 */
	private int preStart;
	/**
	 * Seconds since start, advanced by the clock task; drives the length limit and the %length%
	 * end message.
	 */
	private int gameTimer;
	
	/**
	 * Holds only the capture-check task. The clock, score and firework tasks stop themselves by
	 * checking the state.
	 */
	private BukkitTask task;
	
	private GameTeam red;
	private GameTeam blue;
	
	/**
	 * One equipment-packet handler per player while fake armor is enabled; closed in removePlayer
	 * and dropped on shutdown.
	 */
	private Map<Player, FakeArmor> packets = Maps.newHashMap();
	
	private GameType type;
	
	/**
	 * Per-match counts, seeded with 0 for every player present in start so declareKill can add to
	 * them.
	 */
	private Map<GamePlayer, Integer> gameKills = Maps.newHashMap();
	private Map<GamePlayer, Integer> gameDeaths = Maps.newHashMap();

	/**
	 * With load false, the teams, limits and type stay unset and canStart stays false, so joining
	 * players never trigger the delayed start check until loadGame runs.
	 */
	public Game(String arena, boolean load) {
		this.arena = arena;
		this.players = Lists.newLinkedList();
		this.canStart = false;
		this.gameArena = new GameArena(arena);
		this.setState(GameState.PRE_GAME);
		if (load) {
			this.loadGame();
			this.type = this.gameArena.getType();
		}
	}

	/**
	 * Loads the arena's points into this game, counts them, copies player limits and type from the
	 * arena, and makes fresh red and blue teams before marking the game startable.
	 */
	public void loadGame() {
		getGameArena().loadPoints(this);
		this.checkPoints = getGameArena().getPoints().size();
		this.minPlayers = getGameArena().getMinPlayers();
		this.maxPlayers = getGameArena().getMaxPlayers();
		this.setRed(new GameTeam(this, GameTeam.TeamColor.RED));
		this.setBlue(new GameTeam(this, GameTeam.TeamColor.BLUE));
		this.minPlayers = getGameArena().getMinPlayers();
		this.maxPlayers = getGameArena().getMaxPlayers();
		this.type = getGameArena().getType();
		this.canStart = true;
	}

	/**
	 * Starts the game countdown once enough players have joined.
	 */
	public void checkStart() {
		if (this.getPlayers().size() >= this.minPlayers) {
			this.canStart = false;
			this.setState(GameState.STARTING);
			preStart = Main.getSPConfig().preStartCountdown;
			// Ticks once per second (20 ticks). Example with a 30-second countdown: the first tick
			// goes to 29 silently, and messages go out at 25, 20, 15, 10 and each of 5 down to 0,
			// when start runs.
			new BukkitRunnable() {
				public void run() {
					// Too few players aborts the countdown back to PRE_GAME and re-enables
					// canStart so a later join can restart it.
					if (getPlayers().size() < minPlayers) {
						setState(GameState.PRE_GAME);
						preStart = Main.getSPConfig().preStartCountdown;
						canStart = true;
						cancel();
						return;
					}
					if (state == GameState.IN_GAME) {
						cancel();
						return;
					}
					preStart--;
					if (preStart % 5 == 0 || preStart <= 5) {
						sendGameMessage(Main.getSPConfig().starting.replace("%time%", String.valueOf(preStart)));
					}
					// Lobby boards are rebuilt every second so the timer and player count stay
					// current.
					for (GamePlayer gp : getPlayers()) {
						createLobbyScoreboard(gp);
					}
					if (preStart <= 0) {
						cancel();
						start();
					}
				}
			}.runTaskTimer(Main.get(), 0L, 20L);
		}
	}

	/**
	 * Resets scores, prepares every player, then schedules four repeating tasks that keep running
	 * until the state leaves IN_GAME.
	 */
	public void start() {
		redpoints = 0;
		bluepoints = 0;
		bluecp = 0;
		redcp = 0;
		// resetScoreboard clears the lobby text, and the kill and death counts are seeded before
		// any kill can be declared.
		for (GamePlayer gp : getPlayers()) {
			resetScoreboard(gp.getP());
			gameKills.put(gp, 0);
			gameDeaths.put(gp, 0);
		}
		this.sendGameMessage(Main.getSPConfig().startedBroadcast);
		gameTimer = 0;
		setState(GameState.IN_GAME);
		List<String> messages = Util.colorList(Main.getSPConfig().startOfTheGame);
		messages = Util.replaceAll(messages, "%points%", String.valueOf(checkPoints));
		GameStartEvent event = new GameStartEvent(Game.this);
		Bukkit.getPluginManager().callEvent(event);
		for (String msg : messages) {
			this.sendGameMessage(Util.colorString(msg));
		}
		// Iterates a copy because removePlayer with force false removes from the live list.
		// Players without a team fill red first, then blue. If both are full they are sent out of
		// the game.
		for (GamePlayer gamePlayer : Lists.newArrayList(this.getPlayers())) {
			if (gamePlayer.getTeam() == null) {
				if (!this.red.isFull()) {
					this.red.add(gamePlayer);
					gamePlayer.setTeam(this.red);
					this.updateTeam(gamePlayer, "red");
				} else if (!this.blue.isFull()) {
					this.blue.add(gamePlayer);
					gamePlayer.setTeam(this.blue);
					this.updateTeam(gamePlayer, "blue");
				} else {
					removePlayer(gamePlayer, false);
					gamePlayer.getP().sendMessage(Util.colorString("&cInternal error on team manager."));
					continue;
				}
			}
			gamePlayer.getP().teleport(gamePlayer.getTeam().getTeamSpawn(get()));
			gamePlayer.clearInventory(false);
			gamePlayer.getP().getOpenInventory().close();
			gamePlayer.setGamesPlayed(gamePlayer.getGamesPlayed() + 1);
			PlayerAchievement.check(gamePlayer, AchievementType.GAMES, gamePlayer.getGamesPlayed());
			if (gamePlayer.getKit() != null) {
				Main.getKitManager().populateInventory(gamePlayer.getP().getInventory(), gamePlayer.getKit());
				Main.getKitManager().givePotionEffects(gamePlayer, gamePlayer.getKit());
			} else {
				// The default kit comes from the config name; if no kit has that name, the
				// player's kit stays null.
				GameKit kit = null;
				if (Main.getKitManager().getByName(Main.getSPConfig().defKit) != null) {
					kit = Main.getKitManager().getByName(Main.getSPConfig().defKit);
				}
				gamePlayer.setKit(kit);
				Main.getKitManager().populateInventory(gamePlayer.getP().getInventory(), gamePlayer.getKit());
				Main.getKitManager().givePotionEffects(gamePlayer, gamePlayer.getKit());
			}
			createBukkitScoreboard(gamePlayer);
			// Each player gets a handler that rewrites any helmet sent for a player entity into a
			// leather helmet dyed with that entity's team colour. Players on neither team keep
			// their real helmet.
			if (Main.getSPConfig().fakeArmor) {
				FakeArmor f = new FakeArmor(Main.get()) {
					@Override
					protected boolean onEquipmentSending(EquipmentSendingEvent equipmentEvent) {
						if (equipmentEvent.getVisibleEntity() instanceof Player) {
							Player entity = (Player) equipmentEvent.getVisibleEntity();
							if (equipmentEvent.getSlot() == EquipmentSlot.HELMET) {
								GamePlayer gp = Main.getPM().getPlayer(entity.getUniqueId());
								if (gp.getTeam() == Game.this.red) {
									ItemStack i = ItemFactory.create(Material.LEATHER_HELMET);
									equipmentEvent.setEquipment(ItemFactory.color(i, Color.RED));
								} else if (gp.getTeam() == Game.this.blue) {
									ItemStack i = ItemFactory.create(Material.LEATHER_HELMET);
									equipmentEvent.setEquipment(ItemFactory.color(i, Color.BLUE));
								}
							}
							entity.updateInventory();
						}
						return false;
					}
				};
				packets.put(gamePlayer.getP(), f);
			}
		}
		
		// The sound setting is split at the colon into a Sound constant name and a pitch.
		// Sound.valueOf throws if the name is not a constant, and parseFloat throws if the pitch
		// is not a number.
		String sound = Util.getBefore(Main.getSPConfig().startSound, ":");
		String pitch = Util.getAfter(Main.getSPConfig().startSound, ":");
		
		playSound(Sound.valueOf(sound), Float.parseFloat(pitch));
		
		// Every 5 ticks, starting after 5, each player standing inside a point's area advances
		// that point for their team, and the beacon colours are resent.
		task = new BukkitRunnable() {

			@Override
			public void run() {
				for (GamePlayer gp : getPlayers()) {
					GamePoint point = Game.this.isGamePoint(gp.getP());
					if (point != null) {
						point.changeState(gp, gp.getTeam());
						updateBeacons();
					}
				}
			}
		}.runTaskTimer(Main.get(), 5L, 5L);
		
		// Runs every second. Once the length limit is reached it ends the match with the shutdown
		// path. With at most one player left, it awards the win to that player's team, or shuts
		// down if nobody remains. After either, the state change makes the next tick cancel.
		new BukkitRunnable() {

			@Override
			public void run() {
				gameTimer++;
				if (state != GameState.IN_GAME) {
					cancel();
					return;
				}
				for (GamePlayer gp : getPlayers()) { 
					updateScoreboard(gp, 14, GameScoreboard.getTimeFormat(get()));
				}
				if (gameTimer >= Main.getSPConfig().gameLength) {
					cancel();
					endGame(true, null);
				}
				if (getPlayers().size() <= 1 && state == GameState.IN_GAME) {
					if (!getPlayers().isEmpty() && getPlayers().get(0) != null) {
						GamePlayer gp = getPlayers().get(0);
						endGame(false, gp.getTeam());
					} else {
						endGame(true, null);
					}
				}
			}
		}.runTaskTimer(Main.get(), 0L, 20L);
		
		// While blue holds any points it gains pps plus bluecp each second. Example: pps 1, bluecp
		// 2, ptwin 100: 98 becomes 101, the game ends with blue as winner, and the total is
		// clamped to 100 before updatePoints shows it.
		new TeamRunnable("blue") {
			@Override
			public void onUpdate(String team) {
				if (state != GameState.IN_GAME) {
					cancel();
					return;
				}
				if (bluecp > 0) {
					bluepoints = (bluepoints + Main.getSPConfig().pps + bluecp);
					if (bluepoints >= Main.getSPConfig().ptwin) {
						cancel();
						endGame(false, getBlue());
						bluepoints = Main.getSPConfig().ptwin;
					}
				}
				updatePoints();
			}
		}.runTaskTimer(Main.get(), 0L, 20L);
		// Mirror of the blue task. If blue already ended the match this tick, the state check here
		// cancels instead of ending it twice.
		new TeamRunnable("red") {
			@Override
			public void onUpdate(String team) {
				if (state != GameState.IN_GAME) {
					cancel();
					return;
				}
				if (redcp > 0) {
					redpoints = (redpoints + Main.getSPConfig().pps + redcp);
					if (redpoints >= Main.getSPConfig().ptwin) {
						cancel();
						endGame(false, getRed());
						redpoints = Main.getSPConfig().ptwin;
					}
				}
				updatePoints();
			}
		}.runTaskTimer(Main.get(), 0L, 20L);
	}

	/**
	 * With shutdown true, the game tears down at once and is recreated. Otherwise it rewards the
	 * winner, announces the result, plays fireworks and recreates the game after timerAfterGame
	 * seconds.
	 */
	public void endGame(boolean shutdown, GameTeam winner) {
		if (shutdown) {
			if (task != null) {
				task.cancel();
			}
			this.setState(GameState.RESTORING);
			resetPoints();
			for (GamePlayer gp : getPlayers()) {
				BalanceUtils.addMoney(gp.getP(), Main.getSPConfig().coinsPerParticipation);
				// Forced removal leaves the list untouched during this loop; the list is cleared
				// right after.
				this.removePlayer(gp, true);
			}
			this.getPlayers().clear();
			packets.clear();
			this.players.clear();
			red = null;
			blue = null;
			Main.getGM().recreateGame(this);
			return;
		}
		this.setState(GameState.ENDING);
		this.getGameArena().updateSign();
		resetPoints();
		task.cancel();
		for (GamePlayer gp : getPlayers()) {
			// Players on the winning team get the end sound, a win, coins, an achievement check
			// and each configured win command run from the console with %player% filled in.
			// Everyone else gets a loss.
			if (gp.getTeam() == winner) {
				
				String sound = Util.getBefore(Main.getSPConfig().endSound, ":");
				String pitch = Util.getAfter(Main.getSPConfig().endSound, ":");
				
				gp.getP().playSound(gp.getP().getLocation(), Sound.valueOf(sound), 1.0F, Float.parseFloat(pitch));
				
				gp.setWins(gp.getWins() + 1);
				BalanceUtils.addMoney(gp.getP(), Main.getSPConfig().coinsPerWin);
				PlayerAchievement.check(gp, AchievementType.WINS, gp.getWins());
				for (String command : Main.getSPConfig().winCommands) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", gp.getP().getName()));
				}
			} else {
				gp.setLosses(gp.getLosses() + 1);
			}
		}
		GameEndEvent event = new GameEndEvent(winner, Game.this);
		Bukkit.getPluginManager().callEvent(event);
		// Any winner other than the red team is announced with the blue format.
		String winnerName = "";
		if (winner == red) {
			winnerName = Main.getSPConfig().redFormat;
		} else {
			winnerName = Main.getSPConfig().blueFormat;
		}
		// Seconds become mm:ss through a UTC date, e.g. 125 gives 02:05. Hours are not shown, so
		// 3725 also prints 02:05.
		Date date = new Date(getGameTimer() * 1000);
		SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String format = dateFormat.format(date);
		List<String> messages = Util.colorList(Main.getSPConfig().endOfTheGame);
		messages = Util.replaceAll(messages, "%winner%", winnerName);
		messages = Util.replaceAll(messages, "%length%", format);
		for (String msg : messages) {
			this.sendGameMessage(Util.colorString(msg));
		}
		this.broadcastTitle("", Main.getSPConfig().winTitle.replace("%winner%", winnerName));
		// Launches fireworks at winners every 10 ticks until the delayed cleanup sets RESTORING.
		new BukkitRunnable() {
			@Override
			public void run() {
				if (getState() == GameState.RESTORING) {
					cancel();
					return;
				}
				for (GamePlayer gp : getPlayers()) {
					if (gp.getTeam() == winner) {
						UtilFirework.spawnRandomFirework(gp.getP().getLocation());
					}
				}
			}

		}.runTaskTimer(Main.get(), 0L, 10L);
		// Runs once, timerAfterGame seconds later. Setting RESTORING first stops the firework
		// task, and because removePlayer then sees RESTORING rather than IN_GAME, no second loss
		// is added.
		new BukkitRunnable() {
			@Override
			public void run() {
				setState(GameState.RESTORING);
				for (GamePlayer gp : getPlayers()) {
					removePlayer(gp, true);
					BalanceUtils.addMoney(gp.getP(), Main.getSPConfig().coinsPerParticipation);
				}
				getGameArena().updateSign();
				getPlayers().clear();
				players.clear();
				gameArena.getPoints().clear();
				Main.getGM().recreateGame(get());
			}
		}.runTaskLater(Main.get(), Main.getSPConfig().timerAfterGame * 20);
	}

	/**
	 * Prepares the joining player in adventure mode, registers them with this game, refreshes
	 * every lobby board, fills the hotbar and sends them to the lobby location.
	 */
	public void addPlayer(GamePlayer gp) {
		Player p = gp.getP();
		p.setAllowFlight(false);
		p.setGameMode(GameMode.ADVENTURE);
		this.getPlayers().add(gp);
		gp.clearInventory(true);
		gp.setGame(this);
		gp.setInGame(true);
		for (GamePlayer gps : getPlayers()) {
			createLobbyScoreboard(gps);
		}
		// Hotbar slots 0, 4 and 8 hold the team selector, the kit chest and the leave item. The
		// leave item's material is looked up by config name.
		p.getInventory().setItem(0, ItemFactory.create(Material.STAINED_CLAY, Util.colorString(Main.getSPConfig().teamSelector)));
		p.getInventory().setItem(4, ItemFactory.create(Material.CHEST, Util.colorString("&7Kits")));
		p.getInventory().setItem(8, ItemFactory.create(Material.valueOf(Main.getSPConfig().leaveItemType), Util.colorString(Main.getSPConfig().leaveItemName)));
		Title.sendFormatted(gp.getP(), Main.getSPConfig().joinTitle, Main.getSPConfig().joinSubTitle.replaceAll("%player%", gp.getP().getName()).replaceAll("%players%", String.valueOf(getPlayers().size())).replaceAll("%minplayers%", String.valueOf(getMinPlayers())).replaceAll("%mapname%", this.getName()).replaceAll("%maxplayers%", String.valueOf(getMaxPlayers())));
		p.teleport(getGameArena().getLocation(GameArena.LocationType.LOBBY));
		this.sendGameMessage(Main.getSPConfig().joinMessage.replaceAll("%player%", p.getName()).replaceAll("%players%", String.valueOf(getPlayers().size())).replaceAll("%minplayers%", String.valueOf(getMinPlayers())).replaceAll("%maxplayers%", String.valueOf(getMaxPlayers())));
		// The start check runs 5 ticks later and only while canStart is true.
		new BukkitRunnable() {
			@Override
			public void run() {
				if (canStart) {
					checkStart();
				}
			}
		}.runTaskLater(Main.get(), 5L);
	}
	
	/**
	 * Does nothing for players not in this game. With force false, the player is also taken out of
	 * the list. Callers passing force true clear the whole list themselves afterwards.
	 */
	public void removePlayer(GamePlayer gp, boolean force) {
		if (!getPlayers().contains(gp)) {
			return;
		}
		gp.clearInventory(false);
		gp.setGame(null);
		gp.setKit(null);
		gp.setInGame(false);
		if (packets.containsKey(gp.getP())) {
			packets.get(gp.getP()).close();
		}
		if (gp.getTeam() != null) {
			gp.getTeam().remove(gp);
		}
		gp.setTeam(null);
		gp.setSpectator(false);
		// Leaving mid-match counts as a loss. During ENDING and RESTORING no loss is added here.
		if (getState() == GameState.IN_GAME) {
			gp.setLosses(gp.getLosses() + 1);
		}
		for (Player online : Bukkit.getOnlinePlayers()) {
			online.showPlayer(gp.getP());
		}
		if (getState() == GameState.PRE_GAME || getState() == GameState.STARTING) {
			Title.sendFormatted(gp.getP(), Main.getSPConfig().leftTitle, Main.getSPConfig().leftSubTitle.replaceAll("%player%", gp.getP().getName()).replaceAll("%players%", String.valueOf(getPlayers().size())).replaceAll("%minplayers%", String.valueOf(getMinPlayers())).replaceAll("%mapname%", this.getName()).replaceAll("%maxplayers%", String.valueOf(getMaxPlayers())));
		}
		getGameArena().updateSign();
		// The spawn setting is parsed as JSON. On a parse error, the player is told and the object
		// stays null. Without BungeeCord, any failure to build or reach the location falls back to
		// the first world's spawn.
		JSONObject jsonObject = null;
		try {
			jsonObject = (JSONObject) new JSONParser().parse(Main.getSPConfig().spawn);
		} catch (ParseException e) {
			gp.getP().sendMessage(Util.colorString("&c&lNo spawn found!"));
		}
		if (!Main.getSPConfig().isBungeeCord) {
			try {
				gp.getP().teleport(LocationUtils.getLocation(jsonObject));
			} catch (Exception ex) {
				gp.getP().teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
			}	
		} else {
			Bungee.connect(gp.getP(), Main.getSPConfig().bungeeLobby);
		}
		// The main scoreboard replaces the per-game board before the saved inventory is restored.
		gp.getP().setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
		Main.getInvm().restoreInventory(gp.getP());
		if (!force) {
			this.getPlayers().remove(gp);
			// The quit message is sent only in PRE_GAME, not during the countdown.
			if (getState() == GameState.PRE_GAME) {
				this.sendGameMessage(Main.getSPConfig().quitMessage.replaceAll("%player%", gp.getP().getName()).replaceAll("%players%", String.valueOf(getPlayers().size())).replaceAll("%minplayers%", String.valueOf(getMinPlayers())).replaceAll("%maxplayers%", String.valueOf(getMaxPlayers())));
			}
		}
		
	}
	
	/**
	 * Per player, the text currently shown at each sidebar score, so a line can be reset by its
	 * old text before new text is set. Entries are overwritten when a board is rebuilt.
	 */
	Map<Player, Map<Integer, String>> maps = new HashMap<>();
	
	/**
	 * Builds a fresh board for one player, with Red and Blue prefix teams. The player joins Red
	 * only if on the red team; anyone else joins Blue.
	 */
	public void createBukkitScoreboard(GamePlayer gp) {
		Scoreboard scoreboard = Main.get().getServer().getScoreboardManager().getNewScoreboard();
		Objective o = scoreboard.registerNewObjective("game", "dummy");
		o.setDisplaySlot(DisplaySlot.SIDEBAR);
		o.setDisplayName(Util.colorString(Main.getSPConfig().gameBoardTitle.replace("%type%", this.type.toString())));
		Team red = scoreboard.registerNewTeam("Red");
		Team blue = scoreboard.registerNewTeam("Blue");
		blue.setPrefix(ChatColor.BLUE + "[B] ");
		red.setPrefix(ChatColor.RED + "[R] ");
		if (gp.getTeam() == getRed()) {
			red.addPlayer(gp.getP());
		} else {
			blue.addPlayer(gp.getP());
		}
		// The slots this class later updates are 14 (clock), 11, 10, 7 and 6 (team stats) and 4
		// and 3 (kills and deaths).
		Map<Integer, String> mapBoard = new HashMap<>();
	
		mapBoard.put(15, " ");
		mapBoard.put(14, GameScoreboard.getTimeFormat(this));
		mapBoard.put(13, "   ");
		mapBoard.put(12, GameScoreboard.getTeam(GameTeam.TeamColor.RED));
		mapBoard.put(11, GameScoreboard.getCheckPointsFormat(this, getRed()));
		mapBoard.put(10, GameScoreboard.getPointsFormat(this, getRed()));
		mapBoard.put(9, "     ");
		mapBoard.put(8, GameScoreboard.getTeam(GameTeam.TeamColor.BLUE));
		mapBoard.put(7, GameScoreboard.getCheckPointsFormat(this, getBlue()));
		mapBoard.put(6, GameScoreboard.getPointsFormat(this, getBlue()));
		mapBoard.put(5, "      ");
		mapBoard.put(4, GameScoreboard.getKillsPoints(this, gp));
		mapBoard.put(3, GameScoreboard.getDeathPoints(this, gp));
		mapBoard.put(2, "       ");
		mapBoard.put(1, GameScoreboard.getMap(this));
		
		// The sidebar sorts by score, highest at the top, and each entry must be distinct text,
		// hence the blank lines with different numbers of spaces.
		o.getScore(" ").setScore(15);
		o.getScore(GameScoreboard.getTimeFormat(this)).setScore(14);
		o.getScore("  ").setScore(13);
		o.getScore(GameScoreboard.getTeam(GameTeam.TeamColor.RED)).setScore(12);
		o.getScore(GameScoreboard.getCheckPointsFormat(this, getRed())).setScore(11);
		o.getScore(GameScoreboard.getPointsFormat(this, getRed())).setScore(10);
		o.getScore("   ").setScore(9);
		o.getScore(GameScoreboard.getTeam(GameTeam.TeamColor.BLUE)).setScore(8);
		o.getScore(GameScoreboard.getCheckPointsFormat(this, getBlue())).setScore(7);
		o.getScore(GameScoreboard.getPointsFormat(this, getBlue())).setScore(6);
		o.getScore("    ").setScore(5);
		o.getScore(GameScoreboard.getKillsPoints(this, gp)).setScore(4);
		o.getScore(GameScoreboard.getDeathPoints(this, gp)).setScore(3);
		o.getScore("     ").setScore(2);
		o.getScore(GameScoreboard.getMap(this)).setScore(1);
		
		maps.put(gp.getP(), mapBoard);
		gp.getP().setScoreboard(scoreboard);
	}
	
	/**
	 * Clears every entry on the player's current board except those starting with a space.
	 */
	public void resetScoreboard(Player p) {
		Scoreboard scoreboard = null;
        if (p.getScoreboard() != null) {
            scoreboard = p.getScoreboard();
            for (String entry : new ArrayList<String>(scoreboard.getEntries())) {
            	if(!entry.startsWith(" ")) {
            		scoreboard.resetScores(entry);
            	}
            }
        }
	}
	/**
	 * If the player has no sidebar objective, the whole game board is rebuilt with current values.
	 * Otherwise the text stored for that slot is reset, and the new text takes the same score.
	 */
	public void updateScoreboard(GamePlayer gp, Integer id, String toUpdate) {
		if (gp.getP().getScoreboard() == null ||
				gp.getP().getScoreboard().getObjective(DisplaySlot.SIDEBAR) == null) {
			createBukkitScoreboard(gp);
		} else {
			Scoreboard s = gp.getP().getScoreboard();
			Objective o = s.getObjective(DisplaySlot.SIDEBAR);
			s.resetScores(maps.get(gp.getP()).get(id));
			o.getScore(toUpdate).setScore(id);
			maps.get(gp.getP()).put(id, toUpdate);	
		}
	}

	public int getGameTimer() {
		return gameTimer;
	}
	
	public boolean canStart() {
		return canStart;
	}

	public int getCheckPoints() {
		return checkPoints;
	}

	public List<GamePlayer> getPlayers() {
		return players;
	}

	public GameArena getGameArena() {
		return gameArena;
	}

	public GameState getState() {
		return state;
	}

	public void setState(GameState state) {
		this.state = state;
	}

	public String getName() {
		return arena;
	}

	public int getMinPlayers() {
		return minPlayers;
	}

	public void setMinPlayers(int minPlayers) {
		this.minPlayers = minPlayers;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}
	
	/**
	 * Like the shutdown path of endGame, but with no state change or coins, and recreation only on
	 * request.
	 */
	public void shutdown(boolean recreate) {
		this.resetPoints();
		if (task != null) {
			task.cancel();
		}
		for (GamePlayer gp : getPlayers()) {
			this.removePlayer(gp, true);
		}
		this.packets.clear();
		this.players.clear();
		this.red = null;
		this.blue = null;
		if (recreate) {
			Main.getGM().recreateGame(this);
		}
	}
	
	public void playSound(Sound sound, float f) {
		for (GamePlayer gp : this.getPlayers()) {
			gp.getP().playSound(gp.getP().getLocation(), sound, 1.0F, f);
		}
	}
	
	public void sendGameMessage(String str) {
		for (GamePlayer gp : this.getPlayers()) {
			gp.getP().sendMessage(ChatColor.translateAlternateColorCodes('&', str));
		}
	}

	/**
	 * Returns the first point whose centre is within 2 blocks on X and Z and under 100 blocks
	 * vertically. Example: a centre at x 100 matches a player at x 102 but not at 103.
	 */
	public GamePoint isGamePoint(Player p) {
		for (GamePoint cp : gameArena.getPoints()) {
			Location l = p.getLocation();
			Location l2 = cp.getCenter();
			if (Math.abs(l.getBlockX() - l2.getBlockX()) < 3 &&
					Math.abs(l.getBlockZ() -  l2.getBlockZ()) < 3 && 
						Math.abs(l.getBlockY() - l2.getBlockY()) < 100) {
				return cp;
			}
		}
		return null;
	}

	/**
	 * Glass data is 14 if the point wasred, else 11 if it wasblue, else 0; red is checked first.
	 */
	public void updateBeacons() {
		for (GamePoint cp : getGameArena().getPoints()) {
			byte col = 0;
			if (cp.wasred) {
				col = 14;
			} else if (cp.wasblue) {
				col = 11;
			}
			for (GamePlayer gp : this.getPlayers()) {
				Player p = gp.getP();
				if (p != null) {
					this.spawnBeacon(p, cp.getCenter().clone(), col);
				}
			}
		}
	}

	/**
	 * Sends client-only block changes: coloured glass at the centre, a beacon below it and a 3 by
	 * 3 diamond base under that, so only this player sees the beacon and the real blocks stay
	 * unchanged.
	 */
	public void spawnBeacon(Player player, Location loc, byte col) {
		player.sendBlockChange(loc.clone(), Material.STAINED_GLASS, col);
		player.sendBlockChange(loc.clone().add(0, -1, 0), Material.BEACON,
				(byte) 0);
		for (int x = -1; x < 2; x++) {
			for (int z = -1; z < 2; z++) {
				try {
					player.sendBlockChange(loc.clone().add(x, -2, z),
					Material.DIAMOND_BLOCK, (byte) 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unlike the beacons, these are real block changes: a 5 by 5 wool square at each centre's
	 * height. The point's capture fields return to their starting values (counts 0, cx and cz
	 * fields -2, both flags false).
	 */
	public void resetPoints() {
		for (GamePoint cp : getGameArena().getPoints()) {
			Location l = cp.getCenter();
			for (int x = -2; x < 3; x++) {
				for (int z = -2; z < 3; z++) {
					l.clone().add(x, 0, z).getBlock().setTypeIdAndData(Material.WOOL.getId(), (byte) 0, true);
				}
			}
			cp.red = 0;
			cp.blue = 0;
			cp.cx_b = -2;
			cp.cz_b = -2;
			cp.cx_r = -2;
			cp.cz_r = -2;
			cp.wasblue = false;
			cp.wasred = false;
		}
	}

	/**
	 * Lets the anonymous tasks refer to this game, where this would mean the task.
	 */
	public Game get() {
		return this;
	}

	public GameTeam getBlue() {
		return blue;
	}

	public void setBlue(GameTeam blue) {
		this.blue = blue;
	}

	public GameTeam getRed() {
		return red;
	}

	public void setRed(GameTeam red) {
		this.red = red;
	}
	
	/**
	 * Moves the player between teams on their current board by exact team name. If no such team
	 * exists, the player is only removed from their old one.
	 */
	public void updateTeam(GamePlayer gp, String team) {
		if (gp.getP().getScoreboard() != null) {
			Scoreboard s = gp.getP().getScoreboard();
			if (s.getPlayerTeam(gp.getP()) != null) {
				s.getPlayerTeam(gp.getP()).removePlayer(gp.getP());
			}
			if (s.getTeam(team) != null) {
				s.getTeam(team).addPlayer(gp.getP());
			}
		}
	}

	/**
	 * Updates lifetime and per-match counts, refreshes the killer's kill line (slot 4) and the
	 * victim's death line (slot 3), pays the killer, and runs the kill commands with the killer's
	 * name.
	 */
	public void declareKill(GamePlayer killer, GamePlayer death) {
		killer.setKills(killer.getKills() + 1);
		death.setDeaths(death.getDeaths() + 1);
		gameKills.put(killer, gameKills.get(killer) + 1);
		gameDeaths.put(death, gameDeaths.get(death) + 1);
		updateScoreboard(killer, 4, GameScoreboard.getKillsPoints(this, killer));
		updateScoreboard(death, 3, GameScoreboard.getDeathPoints(this, death));
		BalanceUtils.addMoney(killer.getP(), Main.getSPConfig().coinsPerKill);
		this.sendGameMessage(Main.getSPConfig().playerEliminated.replace("%player%", 
				death.getName()).replace("%killer%", killer.getName()));
		PlayerAchievement.check(killer, AchievementType.KILLS, killer.getKills());
		PlayerAchievement.check(death, AchievementType.DEATHS, death.getDeaths());
		Bukkit.getPluginManager().callEvent(new GamePlayerDeathEvent(killer, death, this));
		for (String command : Main.getSPConfig().killCommands) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", killer.getP().getName()));
		}
	}
	
	public void broadcastTitle(String title, String sub) {
		for (GamePlayer gp : getPlayers()) {
			Title.sendFormatted(gp.getP(), Util.colorString(title), Util.colorString(sub));
		}
	}
	
	/**
	 * Builds a fresh lobby board from the configured lines, filling placeholders. Scores count
	 * down from the line count, e.g. 5 lines get 5 to 1, keeping config order top to bottom.
	 * Identical lines share one entry.
	 */
	public void createLobbyScoreboard(GamePlayer gp) {
		Scoreboard scoreboard = Main.get().getServer().getScoreboardManager().getNewScoreboard();
		Team red = scoreboard.registerNewTeam("Red");
		Team blue = scoreboard.registerNewTeam("Blue");
		blue.setPrefix(ChatColor.BLUE + "[B] ");
		red.setPrefix(ChatColor.RED + "[R] ");
		Objective o = scoreboard.registerNewObjective("lobby", "dummy");
		o.setDisplaySlot(DisplaySlot.SIDEBAR);
		o.setDisplayName(Util.colorString(Main.getSPConfig().lobbyBoardTitle.replace("%type%", this.type.toString())));
		List<String> lines = Main.getSPConfig().lobbyBoard;
		int size = lines.size();
		for (String s : Main.getSPConfig().lobbyBoard) {
			s = ChatColor.translateAlternateColorCodes('&', s);
			if (s.contains("%players%")) s = s.replace("%players%", String.valueOf(getPlayers().size()));
			if (s.contains("%mapname%")) s = s.replace("%mapname%", this.getName());
			if (s.contains("%minplayers%")) s = s.replace("%minplayers%", String.valueOf(minPlayers));
			if (s.contains("%maxplayers%")) s = s.replace("%maxplayers%", String.valueOf(maxPlayers));
			if (s.contains("%timer%")) s = s.replace("%timer%", String.valueOf(preStart));
			// A line of a single space is swapped for Util.createSpacer() before scoring.
			if (s.equalsIgnoreCase(" ")){
				s = s.replace(" ", Util.createSpacer());
			}
			o.getScore(s).setScore(size);
			size--;
		}
		gp.getP().setScoreboard(scoreboard);
	}
	
	/**
	 * Called every second by each score task, refreshing both teams' point and checkpoint lines on
	 * every player's board.
	 */
	public void updatePoints() {
		for (GamePlayer gp : getPlayers()) {
			updateScoreboard(gp, 11, GameScoreboard.getCheckPointsFormat(this, getRed()));
			updateScoreboard(gp, 10, GameScoreboard.getPointsFormat(this, getRed()));
			updateScoreboard(gp, 7, GameScoreboard.getCheckPointsFormat(this, getBlue()));
			updateScoreboard(gp, 6, GameScoreboard.getPointsFormat(this, getBlue()));
		}
	}

	public GameType getType() {
		return type;
	}
	
	/**
	 * Returns the live maps, not copies.
	 */
	public Map<GamePlayer, Integer> getGameKills() {
		return gameKills;
	}
	
	public Map<GamePlayer, Integer> getGameDeaths() {
		return gameDeaths;
	}

}
