/*
 * Spawns a firework at a location with one effect of random shape, random colour and random fade
 * colour, but only when fireworks on win are enabled in the config.
 */
package com.sytaro.conquer.util;

import com.sytaro.conquer.Main;

import java.util.Random;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class UtilFirework {

	private static final Random random = new Random();

	public static void spawnRandomFirework(Location loc) {
		if (!Main.getSPConfig().fireworksOnWin) {
			return;
		}
		Firework firework = loc.getWorld().spawn(loc, Firework.class);
		FireworkMeta meta = firework.getFireworkMeta();
		FireworkEffect.Type[] types = FireworkEffect.Type.values();
		meta.addEffect(FireworkEffect.builder()
				.with(types[random.nextInt(types.length)])
				.withColor(randomColor())
				.withFade(randomColor())
				.build());
		// Power sets how long the rocket flies before it bursts.
		meta.setPower(1);
		firework.setFireworkMeta(meta);
	}

	private static Color randomColor() {
		// nextInt(256) gives 0 to 255, the full range Color.fromRGB accepts for each component.
		return Color.fromRGB(random.nextInt(256), random.nextInt(256), random.nextInt(256));
	}
}
