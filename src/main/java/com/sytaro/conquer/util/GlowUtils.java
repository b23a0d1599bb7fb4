/*
 * Registers one custom enchantment, Glow, that fits any item, conflicts with nothing and has a
 * single level. Bukkit only accepts new enchantments while its private acceptingNew flag is set,
 * so register turns that flag on by reflection before registering.
 */
package com.sytaro.conquer.util;

import com.sytaro.conquer.Main;

import java.lang.reflect.Field;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

public class GlowUtils {

    public static void register() {
        try {
            Field acceptingNew = Enchantment.class.getDeclaredField("acceptingNew");
            acceptingNew.setAccessible(true);
            acceptingNew.set(null, true);
            Enchantment.registerEnchantment(new Glow());
        } catch (IllegalArgumentException ex) {
            Main.getSPLogger().info("Glow enchantment already registered.");
        } catch (ReflectiveOperationException ex) {
            ex.printStackTrace();
        }
    }

    private static class Glow extends Enchantment {

        private Glow() {
            // The id passed to Enchantment; registration fails if another enchantment already
            // holds it.
            super(120);
        }

        @Override
        public String getName() {
            return "Glow";
        }

        @Override
        public int getMaxLevel() {
            return 1;
        }

        @Override
        public int getStartLevel() {
            return 1;
        }

        @Override
        public EnchantmentTarget getItemTarget() {
            return EnchantmentTarget.ALL;
        }

        @Override
        public boolean conflictsWith(Enchantment other) {
            return false;
        }

        @Override
        public boolean canEnchantItem(ItemStack item) {
            return true;
        }
    }
}
