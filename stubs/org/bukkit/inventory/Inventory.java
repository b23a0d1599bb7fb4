// Stand-in for Bukkit 1.8's org.bukkit.inventory.Inventory.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;

/**
 * Bukkit declares Inventory as an interface that the server implements; this stub is a concrete
 * class over its own slot array.
 */
public class Inventory {
	private final InventoryHolder holder;
	private final String title;
	private ItemStack[] items;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.items = new ItemStack[size];
	}

	public int getSize() { return items.length; }
	public String getTitle() { return title; }
	public ItemStack getItem(int index) { return items[index]; }
	public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType() == Material.AIR ? null : item.clone(); }

	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < stacks.length; i++) {
			ItemStack item = stacks[i];
			int left = item.getAmount();
			for (int s = 0; s < getSize() && left > 0; s++) {
				ItemStack here = getItem(s);
				if (here != null && here.isSimilar(item) && here.getAmount() < here.getMaxStackSize()) {
					int move = Math.min(left, here.getMaxStackSize() - here.getAmount());
					here.setAmount(here.getAmount() + move);
					left -= move;
				}
			}
			for (int s = 0; s < getSize() && left > 0; s++) {
				if (getItem(s) == null) {
					ItemStack put = item.clone();
					put.setAmount(Math.min(left, item.getMaxStackSize()));
					setItem(s, put);
					left -= put.getAmount();
				}
			}
			if (left > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(left);
				leftover.put(i, rest);
			}
		}
		return leftover;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < stacks.length; i++) {
			int left = stacks[i].getAmount();
			for (int s = 0; s < getSize() && left > 0; s++) {
				ItemStack here = getItem(s);
				if (here != null && here.isSimilar(stacks[i])) {
					int take = Math.min(left, here.getAmount());
					here.setAmount(here.getAmount() - take);
					left -= take;
					if (here.getAmount() <= 0) {
						clear(s);
					}
				}
			}
			if (left > 0) {
				ItemStack rest = stacks[i].clone();
				rest.setAmount(left);
				leftover.put(i, rest);
			}
		}
		return leftover;
	}

	public ItemStack[] getContents() {
		ItemStack[] copy = new ItemStack[getSize()];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = getItem(i);
		}
		return copy;
	}

	public void setContents(ItemStack[] contents) {
		if (contents.length > getSize()) {
			throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
		}
		for (int i = 0; i < getSize(); i++) {
			setItem(i, i < contents.length ? contents[i] : null);
		}
	}

	public boolean contains(Material material) { return first(material) >= 0; }

	public int first(Material material) {
		for (int i = 0; i < getSize(); i++) {
			if (getItem(i) != null && getItem(i).getType() == material) {
				return i;
			}
		}
		return -1;
	}

	public void clear(int index) { setItem(index, null); }

	public void clear() {
		for (int i = 0; i < getSize(); i++) {
			clear(i);
		}
	}
}
