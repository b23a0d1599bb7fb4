/*
 * Holds one kit as KitManager parses it: items, armour, effects, menu data and command lists. The
 * getters return the stored lists and array themselves, so a caller that changes them changes the
 * kit.
 */
package com.sytaro.conquer.kit;

import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class GameKit {

	/**
	 * The kit's section key in kits.yml, matched by getByName.
	 */
	private String name;
	/**
	 * Colored display name, which defaults to the key.
	 */
	private String kitName;
	private int position;
	private int cost;
	private ItemStack icon;
	private List<String> lores;
	private List<ItemStack> items;
	/**
	 * Four slots in boots, leggings, chestplate, helmet order, null where the kit sets none.
	 */
	private ItemStack[] armor;
	/**
	 * Built with an Integer.MAX_VALUE duration so they do not run out.
	 */
	private List<PotionEffect> effects;
	private List<String> commands;
	private List<String> selectCommands;

	public GameKit(String name, String kitName, int position, int cost, ItemStack icon, List<String> lores,
			List<ItemStack> items, ItemStack[] armor, List<PotionEffect> effects, List<String> commands,
			List<String> selectCommands) {
		this.name = name;
		this.kitName = kitName;
		this.position = position;
		this.cost = cost;
		this.icon = icon;
		this.lores = lores;
		this.items = items;
		this.armor = armor;
		this.effects = effects;
		this.commands = commands;
		this.selectCommands = selectCommands;
	}

	public String getName() {
		return name;
	}

	public String getKitName() {
		return kitName;
	}

	public int getPosition() {
		return position;
	}

	public int getCost() {
		return cost;
	}

	public ItemStack getIcon() {
		return icon;
	}

	public List<String> getLores() {
		return lores;
	}

	public List<ItemStack> getItems() {
		return items;
	}

	public ItemStack[] getArmor() {
		return armor;
	}

	public List<PotionEffect> getEffects() {
		return effects;
	}

	public List<String> getCommands() {
		return commands;
	}

	public List<String> getSelectCommands() {
		return selectCommands;
	}
}
