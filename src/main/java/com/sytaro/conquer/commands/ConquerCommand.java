/*
 * Handles the /conquer command (aliases cq and c) for players, dispatching on the first argument
 * to arena setup, forced start and stop, joining, leaving and stats. Most branches check a
 * permission node first, then the argument count, then that the named arena exists through
 * Main.getGM(), before touching its Game or GameArena. Arena setup is spread over several calls
 * that each change one part of the arena (create, lobby, spawns, type, player limits,
 * checkpoints), and finish then calls loadGame on it. Console senders are ignored, and messages
 * use & or § colour codes passed through Util.colorString.
 */
package com.sytaro.conquer.commands;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.game.GameArena;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.game.GameState;
import com.sytaro.conquer.game.GameType;
import com.sytaro.conquer.party.PartyController;
import com.sytaro.conquer.util.BalanceUtils;
import com.sytaro.conquer.util.ItemFactory;
import com.sytaro.conquer.util.LocationUtils;
import com.sytaro.conquer.util.MathUtils;
import com.sytaro.conquer.util.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class ConquerCommand extends BukkitCommand {
	public ConquerCommand() {
		super("conquer", "Conquer commands", "Conquer <arguments>", Arrays.asList("cq", "c"));
	}
	
	/**
	 * Full help for operators, covering both the admin setup commands and the /ca commands;
	 * execute picks it when an op gives no arguments.
	 */
	private void sendHelp(Player p) {
		p.sendMessage(Util.colorString("§2§m----------§r§f[§6§lCONQUER§f]§2§m----------§r"));
		p.sendMessage(" ");
		p.sendMessage(Util.colorString("&6&lGeneral commands - "));
		p.sendMessage(" ");
		p.sendMessage(Util.colorString("&7/conquer setgspawn"));
		p.sendMessage(Util.colorString("&7/conquer start <name>"));
		p.sendMessage(Util.colorString("&7/conquer stop <name>"));
		p.sendMessage(Util.colorString("&7/conquer delete <name>"));
		p.sendMessage(Util.colorString("&7/ca config"));
		p.sendMessage(Util.colorString("&7/ca coins set/add/remove <player> <amount>"));
		p.sendMessage(Util.colorString("&7/ca updateData <player>"));
		p.sendMessage(" ");
		p.sendMessage(Util.colorString("&6&lCreating an arena - "));
		p.sendMessage(" ");
		p.sendMessage(Util.colorString("&7/conquer create <name>"));
		p.sendMessage(Util.colorString("&7/conquer setlobby <name>"));
		p.sendMessage(Util.colorString("&7/conquer setMinPlayers <name> <amount>"));
		p.sendMessage(Util.colorString("&7/conquer setMaxPlayers <name> <amount>"));
		p.sendMessage(Util.colorString("&7/conquer setspawn <name> <blue/red>"));
		p.sendMessage(Util.colorString("&7/conquer checkpoints <name>"));
		p.sendMessage(Util.colorString("&7/conquer settype <name> <type>"));
		p.sendMessage(Util.colorString("&7/conquer finish <name>"));
		p.sendMessage(" ");
		p.sendMessage(Util.colorString("§2§m----------§r§f[§6§lCONQUER§f]§2§m----------§r"));
	}
	
	/**
	 * Short help for non-op players that lists only join, leave and stats.
	 */
	public void sendHelpArena(Player p) {
		p.sendMessage(Util.colorString("§2§m----------§r§f[§6§lCONQUER§f]§2§m----------§r"));
		p.sendMessage(" ");
		p.sendMessage(Util.colorString("&7/conquer join <name>"));
		p.sendMessage(Util.colorString("&7/conquer leave"));
		p.sendMessage(Util.colorString("&7/conquer stats"));
		p.sendMessage(" ");
		p.sendMessage(Util.colorString("§2§m----------§r§f[§6§lCONQUER§f]§2§m----------§r"));
	}
	
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Non-player senders get no response, since every branch needs a Player's location,
		// inventory or UUID.
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		// With no arguments, op status rather than a permission node decides which help is shown.
		if (args.length == 0) {
			if (!p.isOp()) {
				sendHelpArena(p);
			} else {
				sendHelp(p);
			}
			return true;
		}
		// This branch is a separate if rather than part of the else-if chain below; for setgspawn
		// none of the later names match, so control goes on to the final return.
		if (args[0].equalsIgnoreCase("setgspawn")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			// The location is serialised and stored on the shared config object before save writes
			// it, so if save throws, the in-memory value has still changed.
			Main.getSPConfig().spawn = LocationUtils.saveLocation(p.getLocation());
			try {
				Main.getSPConfig().save();
				p.sendMessage(Util.colorString("&aSpawn set!"));
			} catch (InvalidConfigurationException e) {
				p.sendMessage(Util.colorString("&cFailed to save spawn: " + e.getMessage()));
				e.printStackTrace();
			}
		}
		if (args[0].equalsIgnoreCase("create")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length == 1) {
				p.sendMessage(Util.colorString("&cError: &e/c create <name>"));
				return true;
			}
			// A duplicate name is rejected before createGame is called.
			if (Main.getGM().doesGameExists(args[1])) {
				p.sendMessage(Util.colorString("&cError: An arena with this name already exists."));
				return true;
			}
			
			// The Game is built first, and then its arena's create runs before the success
			// message.
			Game game = Main.getGM().createGame(args[1], false);
			game.getGameArena().create();
			p.sendMessage(Util.colorString("&aArena &e" + args[1] + " &acreated!"));
		} else if (args[0].equalsIgnoreCase("delete")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length == 1) {
				p.sendMessage(Util.colorString("&cError: &e/c delete <name>"));
				return true;
			}
			// deleteGame can throw IOException; the player sees the message and the stack trace
			// goes to the console.
			if (Main.getGM().doesGameExists(args[1])) {
				try {
					Main.getGM().deleteGame(args[1]);
					p.sendMessage(Util.colorString("&cArena &e" + args[1] + " &cdeleted!"));
				} catch (IOException e) {
					e.printStackTrace();
					p.sendMessage(Util.colorString("&cFailed (Console for more info): " + e.getMessage()));
				}
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("setlobby")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length == 1) {
				p.sendMessage(Util.colorString("&cError: &e/c setlobby <name>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				game.getGameArena().setLocation(GameArena.LocationType.LOBBY, p.getLocation());
				p.sendMessage(Util.colorString("&aLobby set with successfully!"));
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("setspawn")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			// Two arguments after the subcommand are needed, so a length of 2 or less is rejected;
			// for example, /c setspawn map1 has length 2.
			if (args.length <= 2) {
				p.sendMessage(Util.colorString("&cError: &e/c setspawn <name> <red/blue>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				// The team word is matched case-insensitively; any word other than blue or red
				// leaves the arena unchanged.
				if (args[2].equalsIgnoreCase("blue")) {
					game.getGameArena().setLocation(GameArena.LocationType.BLUE_SPAWN, p.getLocation());
					p.sendMessage(Util.colorString("&aSpawn successfully added!"));
				} else if (args[2].equalsIgnoreCase("red")) {
					game.getGameArena().setLocation(GameArena.LocationType.RED_SPAWN, p.getLocation());
					p.sendMessage(Util.colorString("&aSpawn successfully added!"));
				} else {
					p.sendMessage(Util.colorString("&cError: Invalid team."));
				}
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("settype")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length <= 2) {
				p.sendMessage(Util.colorString("&cError: &e/c settype <name> <conquer/domination>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				// Only domination and conquer map to a GameType; any other word sends an error and
				// changes nothing.
				if (args[2].equalsIgnoreCase("domination")) {
					game.getGameArena().setType(GameType.DOMINATION);
					p.sendMessage(Util.colorString("&aGame type successfully set!"));
				} else if (args[2].equalsIgnoreCase("conquer")) {
					game.getGameArena().setType(GameType.CONQUER);
					p.sendMessage(Util.colorString("&aGame type successfully set!"));
				} else {
					p.sendMessage(Util.colorString("&cError: Invalid GameType."));
				}
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("checkpoints")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length == 1) {
				p.sendMessage(Util.colorString("&cError: &e/c checkpoints <name>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				// The arena name goes into the item's display name, for example Checkpoints: map1,
				// and the player is told to right-click with it where each checkpoint should be.
				p.getInventory().addItem(ItemFactory.create(Material.ENDER_CHEST, Util.colorString("&eCheckpoints: &r" + args[1])));
				p.sendMessage(Util.colorString("&aRight-click with the enderchest in the location that will be a checkpoint."));
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("setMinPlayers")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length <= 2) {
				p.sendMessage(Util.colorString("&cError: &e/c setMinPlayers <name> <amount>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				// isInteger guards the parseInt below, so a non-numeric amount gets the usage
				// message instead of a NumberFormatException.
				if (!MathUtils.isInteger(args[2])) {
					p.sendMessage(Util.colorString("&cError: &e/c setMinPlayers <name> <amount>"));
					return true;
				}
				game.getGameArena().setMinPlayers(Integer.parseInt(args[2]));
				p.sendMessage(Util.colorString("&aMin players set with successfully!"));
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("setMaxPlayers")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length <= 2) {
				p.sendMessage(Util.colorString("&cError: &e/c setMaxPlayers <name> <amount>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				// Same guard as setMinPlayers, so both limits accept only values that isInteger
				// approves.
				if (!MathUtils.isInteger(args[2])) {
					p.sendMessage(Util.colorString("&cError: &e/c setMaxPlayers <name> <amount>"));
					return true;
				}
				game.getGameArena().setMaxPlayers(Integer.parseInt(args[2]));
				p.sendMessage(Util.colorString("&aMax players set with successfully!"));
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("finish")) {
			if (!p.hasPermission("conquer.admin")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length == 1) {
				p.sendMessage(Util.colorString("&cError: &e/c finish <name>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				// Setup ends by calling loadGame on the game shaped by the earlier create,
				// setlobby, setspawn and similar calls.
				game.loadGame();
				p.sendMessage(Util.colorString("&aGame was successfully created!"));
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("start")) {
			// start and stop accept either the admin or the moderator node.
			if (!p.hasPermission("conquer.admin") && !p.hasPermission("conquer.moderator")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length == 1) {
				p.sendMessage(Util.colorString("&cError: &e/c start <name>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				// start is called whatever the current state or player count, which is why the
				// message says forced.
				game.start();
				p.sendMessage(Util.colorString("&aForced game to start."));
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("stop")) {
			if (!p.hasPermission("conquer.admin") && !p.hasPermission("conquer.moderator")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length == 1) {
				p.sendMessage(Util.colorString("&cError: &e/c stop <name>"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				// endGame is passed true and a null second argument; the reply calls this a forced
				// stop.
				game.endGame(true, null);
				p.sendMessage(Util.colorString("&aForced game to stop."));
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("join")) {
			if (!p.hasPermission("conquer.player")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (args.length == 1) {
				p.sendMessage(Util.colorString("&c/conquer join <arena>"));
				return true;
			}
			if (!p.hasPermission("conquer.player")) {
				p.sendMessage(Util.colorString("&cNo permissions!"));
				return true;
			}
			if (Main.getGM().doesGameExists(args[1])) {
				Game game = Main.getGM().getGameFromName(args[1]);
				GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
				// A party member who does not own the party cannot join alone; only the owner's
				// join moves the party.
				if (PartyController.isInParty(gp) && !PartyController.hasParty(p)) {
					p.sendMessage(Util.colorString(Main.getSPConfig().partyArentOwner));
					return true;
				}
				// The checks run in order: party rule, then capacity, then state. With a maximum
				// of 10 and 10 players present, the full message is sent even while the game is in
				// PRE_GAME.
				if (game.getPlayers().size() >= game.getMaxPlayers()) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getSPConfig().gamefull));
					return true;
				}
				// Joining is allowed only while the game is in PRE_GAME or STARTING.
				if(!(game.getState() == GameState.PRE_GAME || game.getState() == GameState.STARTING)) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getSPConfig().started));
					return true;
				}
				// A party owner's join goes to teleportAllToGame and returns before addPlayer. The
				// owner is compared by reference with the Player behind the GamePlayer.
				if (PartyController.hasParty(p) && PartyController.getPlayerParty(gp).getOwner() == gp.getP()) {
					PartyController.getPlayerParty(gp).teleportAllToGame(game);
					return true;
				}
				game.addPlayer(Main.getPM().getPlayer(p.getUniqueId()));
			} else {
				p.sendMessage(Util.colorString("&cError: Invalid arena."));
			}
		} else if (args[0].equalsIgnoreCase("leave")) {
			// leave needs no permission; a player who is not in a game gets nothing back.
			GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
			if (gp.isInGame()) {
				gp.getGame().removePlayer(gp, false);
			}
		} else if (args[0].equalsIgnoreCase("stats")) {
			GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
			// The kill/death ratio avoids dividing by zero: with 0 deaths it equals the kill
			// count, so 7 kills gives 7.0. 10 kills and 4 deaths gives 2.5, and 1 kill and 3
			// deaths prints unrounded as 0.3333333333333333.
			double kdr = gp.getDeaths() == 0 ? gp.getKills() : (double)gp.getKills() / gp.getDeaths();
			// The stat template from config is coloured, then each %placeholder% is replaced in
			// turn; placeholders missing from the template are simply never used.
			List<String> messages = Util.colorList(Main.getSPConfig().playerStats);
			messages = Util.replaceAll(messages, "%games_played%", Integer.toString(gp.getGamesPlayed()));
			messages = Util.replaceAll(messages, "%wins%", Integer.toString(gp.getWins()));
			messages = Util.replaceAll(messages, "%losses%", Integer.toString(gp.getLosses()));
			messages = Util.replaceAll(messages, "%kills%", Integer.toString(gp.getKills()));
			messages = Util.replaceAll(messages, "%deaths%", Integer.toString(gp.getDeaths()));
			messages = Util.replaceAll(messages, "%points_captured%", Integer.toString(gp.getPoints()));
			messages = Util.replaceAll(messages, "%bow_shots%", Integer.toString(gp.getShots()));
			// The balance comes from BalanceUtils.getMoney for the underlying Player, printed as
			// an int.
			messages = Util.replaceAll(messages, "%balance%", Integer.toString(BalanceUtils.getMoney(gp.getP())));
			messages = Util.replaceAll(messages, "%format_kdr%", Double.toString(kdr));
			for(String message : messages) {
				// Lines are coloured again after the replacements, so codes inside substituted
				// text would also be translated.
				gp.getP().sendMessage(Util.colorString(message));
			}
		}
		// Handled subcommands that reach this point, and unknown subcommands, return false.
		return false;
	}

}
