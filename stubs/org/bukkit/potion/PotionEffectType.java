// Stand-in for Bukkit 1.8's org.bukkit.potion.PotionEffectType.
package org.bukkit.potion;

import java.util.Arrays;
import java.util.List;

public class PotionEffectType {
	private static final List<String> NAMES = Arrays.asList("", "SPEED", "SLOW", "FAST_DIGGING", "SLOW_DIGGING", "INCREASE_DAMAGE", "HEAL",
			"HARM", "JUMP", "CONFUSION", "REGENERATION", "DAMAGE_RESISTANCE", "FIRE_RESISTANCE", "WATER_BREATHING", "INVISIBILITY", "BLINDNESS",
			"NIGHT_VISION", "HUNGER", "WEAKNESS", "POISON", "WITHER", "HEALTH_BOOST", "ABSORPTION", "SATURATION");
	private static final PotionEffectType[] BY_ID = new PotionEffectType[NAMES.size()];
	private final int id;
	protected PotionEffectType(int id) { this.id = id; }
	public String getName() { return NAMES.get(id); }

	/**
	 * A null name throws NullPointerException in this stub, unlike Bukkit, which throws
	 * IllegalArgumentException.
	 */
	public static PotionEffectType getByName(String name) {
		int id = NAMES.indexOf(name.toUpperCase());
		if (id <= 0) {
			return null;
		}
		if (BY_ID[id] == null) {
			BY_ID[id] = new PotionEffectType(id);
		}
		return BY_ID[id];
	}
}
