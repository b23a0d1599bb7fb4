// Stand-in for Bukkit 1.8's org.bukkit.inventory.InventoryView.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
	private final Inventory top;
	private final HumanEntity player;
	private ItemStack cursor;

	public InventoryView(Inventory top, HumanEntity player) {
		this.top = top;
		this.player = player;
	}

	public Inventory getTopInventory() { return top; }
	public Inventory getBottomInventory() { return player.getInventory(); }
	public HumanEntity getPlayer() { return player; }
	public String getTitle() { return top.getTitle(); }
	public int countSlots() { return top.getSize() + 36; }

	/**
	 * Bukkit also remaps armor slots in crafting views; this stub only swaps hotbar and storage
	 * rows.
	 */
	public int convertSlot(int rawSlot) {
		if (rawSlot < top.getSize()) {
			return rawSlot;
		}
		int slot = rawSlot - top.getSize();
		return slot >= 27 ? slot - 27 : slot + 9;
	}

	public ItemStack getItem(int slot) {
		if (slot < 0 || slot >= countSlots()) {
			return null;
		}
		return slot < top.getSize() ? top.getItem(slot) : getBottomInventory().getItem(convertSlot(slot));
	}

	public void setItem(int slot, ItemStack item) {
		if (slot < top.getSize()) {
			top.setItem(slot, item);
		} else if (slot < countSlots()) {
			getBottomInventory().setItem(convertSlot(slot), item);
		}
	}

	public ItemStack getCursor() { return cursor; }
	public void setCursor(ItemStack item) { cursor = item; }
	public void close() { player.closeInventory(); }
}
