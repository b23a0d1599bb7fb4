// Stand-in for Bukkit 1.8's org.bukkit.Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Only a small subset of Bukkit's Server methods is declared here.
 */
public interface Server {
	Logger getLogger();
	Collection<? extends Player> getOnlinePlayers();
	Player getPlayerExact(String name);
	Player getPlayer(UUID id);
	OfflinePlayer getOfflinePlayer(String name);
	World getWorld(String name);
	List<World> getWorlds();
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	ServicesManager getServicesManager();
	Messenger getMessenger();
	ScoreboardManager getScoreboardManager();
	ConsoleCommandSender getConsoleSender();
	boolean dispatchCommand(CommandSender sender, String commandLine);
	Inventory createInventory(InventoryHolder owner, int size, String title);
}
