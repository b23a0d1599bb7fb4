// Stand-in for Bukkit 1.8's org.bukkit.inventory.ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;
	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public short getDurability() { return durability; }
	public int getMaxStackSize() { return type.getMaxStackSize(); }
	public ItemMeta getItemMeta() { return meta != null ? meta.clone() : emptyMeta(); }

	private ItemMeta emptyMeta() {
		String n = type.name();
		if (n.startsWith("LEATHER_")) {
			return new LeatherArmorMeta();
		}
		return type == Material.FIREWORK ? new FireworkMeta() : new ItemMeta();
	}

	public boolean hasItemMeta() { return meta != null && !meta.equals(emptyMeta()); }

	/**
	 * Bukkit returns false and keeps the old meta when the meta does not fit the material; this
	 * stub always stores a copy and returns true.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	public boolean isSimilar(ItemStack stack) {
		if (stack == this) {
			return true;
		}
		return stack != null && type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
				&& (!hasItemMeta() || getItemMeta().equals(stack.getItemMeta()));
	}

	@Override
	public boolean equals(Object o) { return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o); }
	@Override
	public int hashCode() { return type.hashCode() * 31 + amount; }

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.meta = meta == null ? null : meta.clone();
		return copy;
	}
}
