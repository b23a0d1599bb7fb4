/*
 * Keeps one saved copy of each player's inventory contents and armour, keyed by UUID, so they can
 * be put back later. Saving again overwrites the earlier copy. Restoring removes the entry, so
 * each save can be restored once.
 */
package com.sytaro.conquer.manager;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventoryManager {

    private final Map<UUID, ItemStack[]> inventories = Maps.newHashMap();
    private final Map<UUID, ItemStack[]> armors = Maps.newHashMap();

    public void saveInventory(Player player) {
        this.inventories.put(player.getUniqueId(), player.getInventory().getContents());
        this.armors.put(player.getUniqueId(), player.getInventory().getArmorContents());
    }

    public void restoreInventory(Player player) {
        UUID uuid = player.getUniqueId();
        if (!this.inventories.containsKey(uuid)) {
            return;
        }
        // Both maps are filled together, so the check on the inventory key covers the armour entry
        // too.
        player.getInventory().setContents(this.inventories.remove(uuid));
        player.getInventory().setArmorContents(this.armors.remove(uuid));
    }
}
