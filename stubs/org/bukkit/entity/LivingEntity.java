// Stand-in for Bukkit 1.8's org.bukkit.entity.LivingEntity.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
	double getHealth();
	void setHealth(double health);
	double getMaxHealth();
	Player getKiller();
	boolean addPotionEffect(PotionEffect effect);
	Collection<PotionEffect> getActivePotionEffects();
	void removePotionEffect(PotionEffectType type);
}
