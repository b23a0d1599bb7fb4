// Stand-in for Bukkit 1.8's org.bukkit.enchantments.EnchantmentTarget.
package org.bukkit.enchantments;

public enum EnchantmentTarget {
	ALL, ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_TORSO, ARMOR_HEAD, WEAPON, TOOL, BOW, FISHING_ROD
}
