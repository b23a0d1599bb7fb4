/*
 * Keeps one IconMenu per player, keyed by UUID. Callers run create, then setOption for each slot,
 * then show. The click listener handles only the inventory whose title equals that player's menu
 * name: it cancels the click and passes the raw slot to the menu. It closes the inventory on a
 * scheduled task if the menu asks, and forgets the menu on destroy or when the player quits.
 */
package com.sytaro.conquer.kit;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.util.IconMenu;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class KitIcon implements Listener {

	private final Map<UUID, IconMenu> menus = Maps.newHashMap();

	/**
	 * Calling create again replaces any earlier menu for the player.
	 */
	public void create(Player player, String title, int size, IconMenu.OptionClickEventHandler handler) {
		menus.put(player.getUniqueId(), new IconMenu(title, size, handler));
	}

	/**
	 * Does nothing if create was never called for this player.
	 */
	public void setOption(Player player, int slot, ItemStack icon, String name, String... lore) {
		IconMenu menu = menus.get(player.getUniqueId());
		if (menu != null) {
			menu.setOption(slot, icon, name, lore);
		}
	}

	public void show(Player player) {
		IconMenu menu = menus.get(player.getUniqueId());
		if (menu != null) {
			menu.open(player);
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player)) {
			return;
		}
		final Player player = (Player) event.getWhoClicked();
		IconMenu menu = menus.get(player.getUniqueId());
		// Any other open inventory passes through untouched, even while the player has a stored
		// menu.
		if (menu == null || !event.getInventory().getTitle().equals(menu.getName())) {
			return;
		}
		event.setCancelled(true);
		IconMenu.OptionClickEvent click = menu.click(player, event.getRawSlot());
		if (click == null) {
			return;
		}
		if (click.willClose()) {
			// The close runs as a scheduled task on the main thread, outside this click handler,
			// rather than inside the event.
			new BukkitRunnable() {
				@Override
				public void run() {
					player.closeInventory();
				}
			}.runTask(Main.get());
		}
		// Once removed, the player's clicks are no longer intercepted until create is called
		// again.
		if (click.willDestroy()) {
			menus.remove(player.getUniqueId());
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		menus.remove(event.getPlayer().getUniqueId());
	}
}
