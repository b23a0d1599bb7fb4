/*
 * Builds a menu of clickable icons: setOption stores a coloured icon and its name in a slot, open
 * shows a fresh inventory holding the stored icons, and click turns a slot number into an
 * OptionClickEvent passed to the handler. The handler can mark the event to close or destroy the
 * menu, and the caller of click reads those flags from the returned event. Name and size are fixed
 * at construction, and the two option arrays share their indexes with inventory slots.
 */
package com.sytaro.conquer.util;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class IconMenu {

	private String name;
	private int size;
	private OptionClickEventHandler handler;

	private String[] optionNames;
	private ItemStack[] optionIcons;

	public IconMenu(String name, int size, OptionClickEventHandler handler) {
		this.name = name;
		this.size = size;
		this.handler = handler;
		// Both arrays have one entry per slot, and an entry stays null until setOption fills it.
		this.optionNames = new String[size];
		this.optionIcons = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	/**
	 * position must be below size or the array store throws; the icon is cloned, so the caller's
	 * ItemStack keeps its own meta.
	 */
	public void setOption(int position, ItemStack icon, String name, String... info) {
		ItemStack item = icon.clone();
		ItemMeta meta = item.getItemMeta();
		name = Util.colorString(name);
		meta.setDisplayName(name);
		meta.setLore(Util.colorList(Arrays.asList(info)));
		item.setItemMeta(meta);
		// The name after Util.colorString is stored, and that form is what later reaches
		// OptionClickEvent.getName.
		optionNames[position] = name;
		optionIcons[position] = item;
	}

	public void open(Player player) {
		// Bukkit requires a chest inventory size to be a multiple of 9.
		Inventory inventory = Bukkit.createInventory(player, size, name);
		for (int i = 0; i < optionIcons.length; i++) {
			if (optionIcons[i] != null) {
				inventory.setItem(i, optionIcons[i]);
			}
		}
		player.openInventory(inventory);
	}

	public OptionClickEvent click(Player player, int slot) {
		// Out-of-range slots and slots with no option give null without calling the handler.
		if (slot < 0 || slot >= size || optionNames[slot] == null) {
			return null;
		}
		OptionClickEvent event = new OptionClickEvent(player, slot, optionNames[slot]);
		// The handler runs before the event is returned, so any close or destroy flag it sets is
		// visible to the caller.
		handler.onOptionClick(event);
		return event;
	}

	public interface OptionClickEventHandler {
		void onOptionClick(OptionClickEvent event);
	}

	public static class OptionClickEvent {

		private Player player;
		private int position;
		private String name;
		private boolean close;
		private boolean destroy;

		public OptionClickEvent(Player player, int position, String name) {
			this.player = player;
			this.position = position;
			this.name = name;
			this.close = false;
			this.destroy = false;
		}

		public Player getPlayer() {
			return player;
		}

		public int getPosition() {
			return position;
		}

		public String getName() {
			return name;
		}

		public boolean willClose() {
			return close;
		}

		public boolean willDestroy() {
			return destroy;
		}

		public void setWillClose(boolean close) {
			this.close = close;
		}

		public void setWillDestroy(boolean destroy) {
			this.destroy = destroy;
		}
	}
}
