// Stand-in for Bukkit 1.8's org.bukkit.inventory.meta.FireworkMeta.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.FireworkEffect;

/**
 * Equality ignores effects and power here, unlike Bukkit, where they count.
 */
public class FireworkMeta extends ItemMeta {
	private List<FireworkEffect> effects = new ArrayList<>();
	private int power;
	public void addEffect(FireworkEffect effect) { effects.add(effect); }
	public List<FireworkEffect> getEffects() { return new ArrayList<>(effects); }

	public void setPower(int power) {
		if (power < 0 || power > 128) {
			throw new IllegalArgumentException("Power cannot be less than zero or greater than 128");
		}
		this.power = power;
	}

	@Override
	public FireworkMeta clone() {
		FireworkMeta copy = (FireworkMeta) super.clone();
		copy.effects = new ArrayList<>(effects);
		return copy;
	}
}
