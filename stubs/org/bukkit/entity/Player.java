// Stand-in for Bukkit 1.8's org.bukkit.entity.Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
	String getName();
	boolean isOp();
	void updateInventory();
	Scoreboard getScoreboard();
	void setScoreboard(Scoreboard scoreboard);
	void showPlayer(Player player);
	void hidePlayer(Player player);
	boolean canSee(Player player);
	void playSound(Location location, Sound sound, float volume, float pitch);
	void sendBlockChange(Location location, Material material, byte data);
	void sendPluginMessage(Plugin source, String channel, byte[] message);
	void setAllowFlight(boolean flight);
}
