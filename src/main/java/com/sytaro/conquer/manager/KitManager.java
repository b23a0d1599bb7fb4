/*
 * Loads every top-level section of kits.yml into a GameKit when constructed, first copying the
 * bundled kits.yml into the data folder if none is there. getByName finds a kit by key or by
 * display name with colors removed. populateInventory and givePotionEffects apply a kit to a
 * player and do nothing for a null kit. Parse errors are not caught here, so a bad entry makes the
 * constructor throw.
 */
package com.sytaro.conquer.manager;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.kit.GameKit;
import com.sytaro.conquer.util.Util;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class KitManager {

	/**
	 * Order matches Bukkit's armour array: boots first, helmet last.
	 */
	private static final String[] armorSlots = { "Boots", "Leggings", "Chestplate", "Helmet" };

	private final List<GameKit> kits = Lists.newArrayList();

	public KitManager() {
		File file = new File(Main.get().getDataFolder(), "kits.yml");
		if (!file.exists()) {
			Main.get().saveResource("kits.yml", false);
		}
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		for (String name : config.getKeys(false)) {
			kits.add(loadKit(name, config.getConfigurationSection(name)));
		}
	}

	private GameKit loadKit(String name, ConfigurationSection section) {
		List<ItemStack> items = Lists.newArrayList();
		// Items are written as MATERIAL:amount; e.g. "ARROW:16" gives a stack of 16 arrows. A
		// non-numeric amount throws NumberFormatException.
		for (String item : section.getStringList("Items")) {
			items.add(new ItemStack(Material.valueOf(Util.getBefore(item, ":")), Integer.parseInt(Util.getAfter(item, ":"))));
		}
		ItemStack[] armor = new ItemStack[armorSlots.length];
		for (int i = 0; i < armorSlots.length; i++) {
			String type = section.getString("Armor." + armorSlots[i]);
			if (type != null) {
				armor[i] = new ItemStack(Material.valueOf(type));
			}
		}
		List<PotionEffect> effects = Lists.newArrayList();
		for (String effect : section.getStringList("Effects")) {
			// Effects are written as NAME:number, and the number becomes the amplifier, so
			// "SPEED:1" gives Speed II.
			effects.add(new PotionEffect(PotionEffectType.getByName(Util.getBefore(effect, ":")), Integer.MAX_VALUE,
					Integer.parseInt(Util.getAfter(effect, ":"))));
		}
		return new GameKit(name,
				Util.colorString(section.getString("Name", name)),
				section.getInt("Position"),
				section.getInt("Cost"),
				new ItemStack(Material.valueOf(section.getString("Icon"))),
				Util.colorList(section.getStringList("Lore")),
				items,
				armor,
				effects,
				section.getStringList("Commands"),
				section.getStringList("Select-Commands"));
	}

	public List<GameKit> getKits() {
		return kits;
	}

	public GameKit getByName(String name) {
		for (GameKit kit : kits) {
			// Matches the section key, or the display name with color codes removed on both sides,
			// ignoring case. The first match in file order wins.
			if (kit.getName().equalsIgnoreCase(name) || ChatColor.stripColor(kit.getKitName()).equalsIgnoreCase(ChatColor.stripColor(name))) {
				return kit;
			}
		}
		return null;
	}

	public void populateInventory(PlayerInventory inventory, GameKit kit) {
		if (kit == null) {
			return;
		}
		for (ItemStack item : kit.getItems()) {
			// Each item is cloned, so stacking and use in the inventory leave the kit's template
			// stacks unchanged.
			inventory.addItem(item.clone());
		}
		// Overwrites all four armour slots, so any slot the kit does not define ends up empty.
		inventory.setArmorContents(kit.getArmor());
	}

	public void givePotionEffects(GamePlayer gp, GameKit kit) {
		if (kit == null) {
			return;
		}
		for (PotionEffect effect : kit.getEffects()) {
			// Effects are added, not replaced; in the respawn path, clearInventory removes the old
			// ones before this runs.
			gp.getP().addPotionEffect(effect);
		}
	}
}
