// Stand-in for Bukkit 1.8's org.bukkit.inventory.PlayerInventory.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];
	private int heldItemSlot;
	public PlayerInventory(HumanEntity owner) { super(owner, 36, "container.inventory"); }
	public ItemStack[] getArmorContents() { return armor.clone(); }

	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < 4; i++) {
			setArmor(i, items != null && i < items.length ? items[i] : null);
		}
	}

	private void setArmor(int i, ItemStack item) { armor[i] = item == null || item.getType() == Material.AIR ? null : item.clone(); }
	public ItemStack getHelmet() { return armor[3]; }
	public ItemStack getChestplate() { return armor[2]; }
	public ItemStack getLeggings() { return armor[1]; }
	public ItemStack getBoots() { return armor[0]; }

	public ItemStack getItemInHand() {
		ItemStack item = getItem(heldItemSlot);
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public int getHeldItemSlot() { return heldItemSlot; }

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		}
		heldItemSlot = slot;
	}
}
