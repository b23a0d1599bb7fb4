/*
 * Builds and shows a kit selection menu for one player and handles clicks on it. The constructor
 * sizes the menu from the highest kit position, registers a click handler, fills one option per
 * kit with price or free lore, and then opens the menu. A click selects a kit only while the
 * player's game is pre-game or starting. If the player lacks the kit's permission and the kit has
 * a cost, the player is charged and the kit's purchase commands run first.
 */
package com.sytaro.conquer.kit;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.api.PlayerSelectKitEvent;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.game.GameState;
import com.sytaro.conquer.util.BalanceUtils;
import com.sytaro.conquer.util.IconMenu;
import com.sytaro.conquer.util.Util;
import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class KitMenu {

	/**
	 * Six rows of nine give a 54-slot ceiling.
	 */
	private final static int menuSlotsPerRow = 9, menuSize = 6 * menuSlotsPerRow;
	private final static String menuName = Util.colorString("&6&lKits");
	private final static String permissionPrefix = "conquer.kits.";

	public KitMenu(GamePlayer gamePlayer) {
		List<GameKit> availableKits = Main.getKitManager().getKits();

		int highestSlot = 0;
		for (GameKit kit : availableKits) {
			if (kit.getPosition() > highestSlot)
				highestSlot = kit.getPosition();
		}

		// Grows in steps of nine until it covers the highest position, so a highest position of 20
		// goes 9, 18, 27, and it never passes 54.
		int rowCount = menuSlotsPerRow;
		while (rowCount < highestSlot + 1 && rowCount < menuSize) {
			rowCount += menuSlotsPerRow;
		}

		Main.getIconManager().create(gamePlayer.getP(), menuName, rowCount, new IconMenu.OptionClickEventHandler() {
			@Override
			public void onOptionClick(IconMenu.OptionClickEvent event) {
				if (!gamePlayer.isInGame()) {
					event.getPlayer().closeInventory();
					return;
				}

				// Kits can only change before the match starts, and later clicks are ignored.
				if (gamePlayer.getGame().getState() != GameState.PRE_GAME && gamePlayer.getGame().getState() != GameState.STARTING) {
					return;
				}

				// Looks the kit up by the clicked icon's name with colour codes removed.
				GameKit kit = Main.getKitManager().getByName(ChatColor.stripColor(event.getName()));
				if (kit == null) {
					return;
				}

				// A kit the player lacks permission for and that costs 0 is selected free. One
				// with a cost is charged, and its commands run as console, or the click stops with
				// the not-enough-money message.
				if (!hasPermission(gamePlayer.getP(), kit) && isPurchaseAble(kit)) {
					if (canPurchase(gamePlayer, kit)) {
						BalanceUtils.removeMoney(gamePlayer.getP(), kit.getCost());

						for (String s : kit.getCommands()) {
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", gamePlayer.getName()));
						}
					} else {
						event.getPlayer().sendMessage(Util.colorString(Main.getSPConfig().enoughMoney));
						return;
					}
				}

				event.setWillClose(true);
				event.setWillDestroy(true);

				gamePlayer.setKit(kit);

				Bukkit.getPluginManager().callEvent(new PlayerSelectKitEvent(kit, gamePlayer));

				event.getPlayer().sendMessage(Util.colorString(Main.getSPConfig().newKit.replace("%kit%", kit.getKitName())));
				for (String s : kit.getSelectCommands()) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", gamePlayer.getName()));
				}
			}
		});

		// Stops at 54 kits, and each kit is placed at its own position, not at index i.
		for (int i = 0; i < availableKits.size() && i < menuSize; i++) {
			@SuppressWarnings("deprecation")
			List<String> loreList = Lists.newLinkedList();

			GameKit kit = availableKits.get(i);
			// Price lore is green when the balance covers the cost and red otherwise, read from
			// Vault when enabled or else from the player's stored balance.
			if (!hasPermission(gamePlayer.getP(), kit)) {
				if (Main.getSPConfig().isVaultEnabled) {
					loreList.add("§r" + Util.colorString(Main.getSPConfig().kitPriceFormat) + "§f: §"
							+ (Main.econ.getBalance(gamePlayer.getP()) >= kit.getCost() ? 'a' : 'c') + kit.getCost());
				} else {
					loreList.add("§r" + Util.colorString(Main.getSPConfig().kitPriceFormat) + "§f: §"
							+ (gamePlayer.getBalance() >= kit.getCost() ? 'a' : 'c') + kit.getCost());
				}

				loreList.add(" ");
			} else {
				loreList.add(Main.getSPConfig().kitFree);
				loreList.add(" ");
			}

			loreList.addAll(kit.getLores());

			Main.getIconManager().setOption(
					gamePlayer.getP(), 
					kit.getPosition(), 
					kit.getIcon(),
					"§r§" + ((hasPermission(gamePlayer.getP(), kit)) ? 'a' : 'c') + kit.getKitName(), 
					loreList.toArray(new String[loreList.size()])
			);
		}

		Main.getIconManager().show(gamePlayer.getP());
	}

	/**
	 * Operators hold every kit, and others need the prefix plus the lower-cased kit name.
	 */
	public boolean hasPermission(Player player, GameKit kit) {
		if (!player.isOp() && !player.hasPermission(permissionPrefix + kit.getName().toLowerCase())) {
			return false;
		}
		return true;
	}

	public boolean isPurchaseAble(GameKit kit) {
		if (kit.getCost() > 0) {
			return true;
		}
		return false;
	}

	public boolean canPurchase(GamePlayer gamePlayer, GameKit kit) {
		if (BalanceUtils.getMoney(gamePlayer.getP()) >= kit.getCost()) {
			return true;
		}
		return false;
	}
}
