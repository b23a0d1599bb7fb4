/*
 * Handles /cparty (aliases cpparty and cpp), mapping each subcommand to a PartyController call for
 * inviting, accepting, kicking, warping, listing, leaving and disbanding. The sender's GamePlayer
 * is looked up once through Main.getPM() and used for the membership checks. Ownership is decided
 * by comparing a party's owner to the sender's Player by reference. Accept reads
 * PartyController.toAcceptQueue to match the sender with the owner who invited them.
 */
package com.sytaro.conquer.commands;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.party.Party;
import com.sytaro.conquer.party.PartyController;
import com.sytaro.conquer.util.Util;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class PartyCommand extends BukkitCommand {

	public PartyCommand() {
		super("cparty", "Party Command", "/cparty <command> [player]",
				Arrays.asList("cpparty", "cpp"));
	}

	/**
	 * Translates & codes only; § codes already in the string pass through unchanged.
	 */
	public void sendColored(Player p, String message) {
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}

	private void sendHelp(Player p) {
		sendColored(p, "§2§m--------------§r §f[§6§lPARTY§f] §2§m--------------§r");
		sendColored(p, " ");
		sendColored(p, "&e/cparty invite <player> &8&l⇒ &8Invite a player.");
		sendColored(p, "&e/cparty accept <player> &8&l⇒ &8Accept a party invite.");
		sendColored(p, "&e/cparty kick <player> &8&l⇒ &8Kick a player from the party.");
		sendColored(p, "&e/cparty warp &8&l⇒ &8Put all party members your in game.");
		sendColored(p, "&e/cparty list &8&l⇒ &8Player list.");
		sendColored(p, "&e/cparty leave &8&l⇒ &8Leave the party.");
		sendColored(p, "&e/cparty disband &8&l⇒ &8Disband your party");
		sendColored(p, " ");
		sendColored(p, "§2§m------------------------------------§r");
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
		if (args.length == 0) {
			// Any player gets help with no arguments, and no permission node is checked for any
			// subcommand.
			sendHelp(p);
			return true;
		}

		// There are three cases: an owner invites directly, a member of someone else's party is
		// refused, and a player with no party gets one created and then invites.
		if (args[0].equalsIgnoreCase("invite")) {
			if (PartyController.hasParty(p) && PartyController.getPlayerParty(gp).getOwner() == p) {
				if (args.length == 1) {
					sendColored(p, "&cInvalid player.");
					return true;
				}
				// getPlayerExact needs the full name, ignoring case; an unknown or offline name is
				// ignored without a message.
				Player player = Bukkit.getPlayerExact(args[1]);
				if (player != null && player.isOnline()) {
					PartyController.invite(p, player);
				}
				return true;
			} else if (PartyController.isInParty(gp)) {
				sendColored(p, Main.getSPConfig().partyAlreadyPartyWarn);
				return true;
			} else {
				// The party is created before the name is checked, so /cparty invite with no name
				// still creates one.
				if (!PartyController.hasParty(p)) {
					PartyController.create(p);
				}
				if (args.length == 1) {
					sendColored(p, "&cInvalid player.");
					return true;
				}
				Player player = Bukkit.getPlayerExact(args[1]);
				if (player != null && player.isOnline()) {
					PartyController.invite(p, player);
				}
			}
		} else if (args[0].equalsIgnoreCase("accept")) {
			if (args.length == 1) {
				sendColored(p, "&cInvalid party owner.");
				return true;
			}
			Player player = Bukkit.getPlayerExact(args[1]);
			if (player != null && player.isOnline()) {
				// The named player must own their party and must be the entry stored for the
				// sender in toAcceptQueue, so accepting someone who sent no invite is refused.
				if (PartyController.hasParty(player) && PartyController
						.getPlayerParty(Main.getPM().getPlayer(player.getUniqueId())).getOwner() == player
						&& PartyController.toAcceptQueue.get(p) == player) {
					PartyController.accept(player, p);
				} else {
					sendColored(p, "&cInvalid party owner.");
				}
			}
		} else if (args[0].equalsIgnoreCase("warp")) {
			// warp needs the sender to be in a game; the sender's party is then moved into that
			// same game.
			if (!Main.getPM().getPlayer(p.getUniqueId()).isInGame()) {
				sendColored(p, "&cYou aren't in game.");
				return true;
			}
			Party party = PartyController.getPlayerParty(Main.getPM().getPlayer(p.getUniqueId()));
			party.teleportAllToGame(Main.getPM().getPlayer(p.getUniqueId()).getGame());
		} else if (args[0].equalsIgnoreCase("kick")) {
			if (args.length == 1) {
				sendColored(p, "&cInvalid player.");
				return true;
			}
			Player player = Bukkit.getPlayerExact(args[1]);
			// Kicking requires the sender to own their party; a failed kick sends no message.
			if (player != null && player.isOnline() && PartyController.hasParty(p) && PartyController
					.getPlayerParty(gp).getOwner() == p) {
				PartyController.kickPlayer(p, player);
			}
		} else if (args[0].equalsIgnoreCase("list")) {
			if (PartyController.isInParty(gp)) {
				PartyController.getPlayersFromList(p);
			} else {
				sendColored(p, "&cYou aren't in party.");
			}
		} else if (args[0].equalsIgnoreCase("leave")) {
			if (!PartyController.isInParty(gp)) {
				sendColored(p, "&cYou aren't in party.");
				sendColored(p, "&cUse &e/cparty invite <player> &cto create a conquer party!");
				return true;
			}
			// An owner cannot leave; disband is the only way for them to end the party.
			if (PartyController.getPlayerParty(gp).getOwner() == p) {
				sendColored(p,
						"&cYou can't left your own party. Use &b/cparty disband &cto disband your party.");
				return true;
			}
			PartyController.removePlayer(PartyController.getPlayerParty(gp), p);
		} else if (args[0].equalsIgnoreCase("disband")) {
			if (PartyController.isInParty(gp)) {
				if (PartyController.getPlayerParty(gp).getOwner() != p) {
					// The configured text is coloured by Util.colorString and then passed through
					// sendColored as well.
					sendColored(p, Util.colorString(Main.getSPConfig().partyArentOwner));
					return true;
				}
				PartyController.disbandParty(PartyController.getPlayerParty(gp));
			} else {
				sendColored(p, "&cYou aren't in party.");
			}
		} else {
			// Unknown subcommands get an error and return true, unlike handled ones, which reach
			// the final false.
			sendColored(p, "&cInvalid command.");
			return true;
		}
		return false;
	}

}
