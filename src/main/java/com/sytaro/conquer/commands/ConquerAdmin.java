/*
 * Registers the /ca admin command and acts on its first argument. It can reload the config, change
 * an online player's coin balance through BalanceUtils, store a player's data through the player
 * manager, or show and refresh a leaderboard. Any other first argument, or none, prints the help
 * lines. Every path returns true, so Bukkit never prints the usage string, and bad input gets a
 * colored error message instead.
 */
package com.sytaro.conquer.commands;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.util.BalanceUtils;
import com.sytaro.conquer.util.MathUtils;
import com.sytaro.conquer.util.Util;
import com.google.common.collect.Lists;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class ConquerAdmin extends BukkitCommand {
	public ConquerAdmin() {
		// The command has no aliases; the name, description and usage go straight to
		// BukkitCommand.
		super("ca", "Conquer admin commands", "ca <arguments>", Lists.<String>newArrayList());
	}

	private void sendHelp(CommandSender sender) {
		sender.sendMessage(Util.colorString("&7/ca config"));
		sender.sendMessage(Util.colorString("&7/ca coins set/add/remove <player> <amount>"));
		sender.sendMessage(Util.colorString("&7/ca updateData <player>"));
		sender.sendMessage(Util.colorString("&7/ca leaderboard <wins/kills>"));
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Only players are checked against conquer.admin, so the console and other non-player
		// senders always pass.
		if (sender instanceof Player && !sender.hasPermission("conquer.admin")) {
			sender.sendMessage(Util.colorString("&cNo permissions!"));
			return true;
		}
		if (args.length == 0) {
			sendHelp(sender);
			return true;
		}
		if (args[0].equalsIgnoreCase("config")) {
			try {
				Main.getSPConfig().load();
				sender.sendMessage(Util.colorString("&aConfig reloaded!"));
			} catch (InvalidConfigurationException e) {
				sender.sendMessage(Util.colorString("&cFailed to reload config: " + e.getMessage()));
				e.printStackTrace();
			}
		} else if (args[0].equalsIgnoreCase("coins")) {
			// Needs at least four arguments, e.g. "ca coins add <name> 50" gives args of length 4.
			// Anything shorter is rejected, and arguments after the amount are ignored.
			if (args.length <= 3 || !(args[1].equalsIgnoreCase("set") || args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("remove"))) {
				sender.sendMessage(Util.colorString("&cError: &e/ca coins <set/add/remove> <player> <amount>"));
				return true;
			}
			Player target = Bukkit.getPlayerExact(args[2]);
			if (target == null) {
				sender.sendMessage(Util.colorString("&cError: Player &e" + args[2] + " &cis not online."));
				return true;
			}
			// The amount is checked before parsing, so a non-numeric amount gets the usage message
			// instead of reaching Integer.parseInt.
			if (!MathUtils.isInteger(args[3])) {
				sender.sendMessage(Util.colorString("&cError: &e/ca coins <set/add/remove> <player> <amount>"));
				return true;
			}
			int amount = Integer.parseInt(args[3]);
			if (args[1].equalsIgnoreCase("set")) {
				// "set" works as remove-all then add. E.g. a balance of 120 set to 50: removing
				// 120 leaves 0, then adding 50 gives 50. The reply reads the balance back through
				// getMoney.
				BalanceUtils.removeMoney(target, BalanceUtils.getMoney(target));
				BalanceUtils.addMoney(target, amount);
			} else if (args[1].equalsIgnoreCase("add")) {
				BalanceUtils.addMoney(target, amount);
			} else {
				BalanceUtils.removeMoney(target, amount);
			}
			sender.sendMessage(Util.colorString("&aBalance of &e" + target.getName() + "&a: &e" + BalanceUtils.getMoney(target)));
		} else if (args[0].equalsIgnoreCase("updateData")) {
			if (args.length == 1) {
				sender.sendMessage(Util.colorString("&cError: &e/ca updateData <player>"));
				return true;
			}
			Player target = Bukkit.getPlayerExact(args[1]);
			if (target == null) {
				sender.sendMessage(Util.colorString("&cError: Player &e" + args[1] + " &cis not online."));
				return true;
			}
			// Finds the in-memory GamePlayer by UUID and passes it to the player manager's update
			// to be stored.
			GamePlayer gp = Main.getPM().getPlayer(target.getUniqueId());
			Main.getPM().update(gp);
			sender.sendMessage(Util.colorString("&aData of &e" + target.getName() + " &asaved!"));
		} else if (args[0].equalsIgnoreCase("leaderboard")) {
			if (args.length == 1 || !(args[1].equalsIgnoreCase("wins") || args[1].equalsIgnoreCase("kills"))) {
				sender.sendMessage(Util.colorString("&cError: &e/ca leaderboard <wins/kills>"));
				return true;
			}
			if (args[1].equalsIgnoreCase("wins")) {
				// The top 10 positions are sent to the sender before forceUpdate is called with
				// the same sender.
				Main.getWinsLeaderboard().sendPositions(sender, 10);
				Main.getWinsLeaderboard().forceUpdate(sender);
			} else {
				Main.getKillsLeaderboard().sendPositions(sender, 10);
				Main.getKillsLeaderboard().forceUpdate(sender);
			}
		} else {
			sendHelp(sender);
		}
		return true;
	}

}
