/*
 * Turns specially written signs into leaderboard displays, and forgets them when they are broken.
 * When a sign whose first line is [Conquer] is finished, onSignPlace checks the other lines and
 * stores the sign's block position and world under leaderboards.wins or leaderboards.kills in
 * leaderboardSigns.yml. A few ticks later it hands the sign to the matching leaderboard to redraw.
 * onBreak removes any stored entry at a broken sign's coordinates. Both handlers reload the file
 * from disk on every call, so the file is all they share.
 */
package com.sytaro.conquer.leaderboards;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.util.MathUtils;
import com.sytaro.conquer.util.Util;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class LeaderboardSign implements Listener {
	
	 static {
	      // Set once when the class loads, so Main.get() must already return the plugin instance.
	      signsFile = new File(Main.get().getDataFolder(), "leaderboardSigns.yml");
	  }


	 
	 {     
	        // Runs on every construction and copies the bundled file into the data folder only
	        // when no copy exists yet.
	        if (!signsFile.exists())
	            Main.get().saveResource("leaderboardSigns.yml", true);
	 }
	
    public static File signsFile;
    
	@SuppressWarnings("deprecation")
	@EventHandler
    public void onSignPlace(SignChangeEvent event) {
        String[] lines = event.getLines();
        final Sign s = (Sign) event.getBlock().getState();

        // Signs without the [Conquer] tag return without cancelling, so ordinary signs still work.
        if (!lines[0].equalsIgnoreCase("[Conquer]")) {
            return;
        }
        if (!lines[1].equalsIgnoreCase("wins") && !lines[1].equalsIgnoreCase("shots")) {
            return;
        }
        if (!MathUtils.isInteger(lines[3])) {
        	event.setCancelled(true);
        	event.getBlock().breakNaturally();
        	event.getPlayer().sendMessage(Util.colorString("&cInvalid sign format!"));
            return;
        }

        if (!lines[2].equalsIgnoreCase("wins") && !lines[2].equalsIgnoreCase("kills")) {
        	event.setCancelled(true);
        	event.getBlock().breakNaturally();
        	event.getPlayer().sendMessage(Util.colorString("&cInvalid sign format!"));
            return;
        }

        final File file = new File(Main.get().getDataFolder(), "leaderboardSigns.yml");
        final FileConfiguration storage = YamlConfiguration.loadConfiguration(file);


        final Location loc = event.getBlock().getLocation();
        final int x = loc.getBlockX();
        final int y = loc.getBlockY();
        final int z = loc.getBlockZ();
        // Takes the lowest free numeric key. With keys 1 and 2 stored, i ends at 3; with 1 and 3
        // stored (2 removed by onBreak), i ends at 2.
        int i = 1;
        String signType = "";
        if (lines[2].equalsIgnoreCase("wins")) {
            signType = "leaderboards.wins.";
        } else if (lines[2].equalsIgnoreCase("kills")) {
            signType = "leaderboards.kills.";
        }
        while (storage.contains(signType + i)) {
            ++i;
        }
        storage.set(signType + i + ".x", x);
        storage.set(signType + i + ".y", y);
        storage.set(signType + i + ".z", z);
        storage.set(signType + i + ".world", loc.getWorld().getName());
        // A failed save is only printed, so the sign is still drawn but later refreshes won't find
        // it.
        try {
            storage.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The 5-tick wait lets the redraw land after the server writes the player's typed lines
        // onto the sign, which would otherwise replace it.
        new BukkitRunnable() {
            public void run() {
                if (lines[2].equalsIgnoreCase("wins"))
                    Main.getWinsLeaderboard().executeSignUpdate(s, Integer.parseInt(lines[3]));
                if (lines[2].equalsIgnoreCase("kills"))
                    Main.getKillsLeaderboard().executeSignUpdate(s, Integer.parseInt(lines[3]));
            }
        }.runTaskLater(Main.get(), 5L);
    }
 
    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        if (e.getBlock().getType() != Material.WALL_SIGN && e.getBlock().getType() != Material.SIGN_POST) {
            return;
        }

        final File file = new File(Main.get().getDataFolder(), "leaderboardSigns.yml");
        final FileConfiguration storage = YamlConfiguration.loadConfiguration(file);

        final String world = e.getBlock().getWorld().getName();
        final int x = e.getBlock().getLocation().getBlockX();
        final int y = e.getBlock().getLocation().getBlockY();
        final int z = e.getBlock().getLocation().getBlockZ();


        // Both sections are scanned. Coordinates must match exactly, and the world name is
        // compared case-insensitively.
        String type = "leaderboards.kills.";
        if (storage.contains(type)) {
            for (String i : storage.getConfigurationSection(type).getKeys(false)) {
                final String world1 = storage.getString(type + i + ".world");
                final int x1 = storage.getInt(type + i + ".x");
                final int y1 = storage.getInt(type + i + ".y");
                final int z1 = storage.getInt(type + i + ".z");
                if (x1 == x && y1 == y && z1 == z && world.equalsIgnoreCase(world1)) {
                    // Setting the key to null deletes the whole entry and frees its number for the
                    // next placed sign. The file is saved after each match.
                    storage.set(type + i, null);
                    try {
                        storage.save(file);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        type = "leaderboards.wins.";
        if (storage.contains(type)) {
            for (String i : storage.getConfigurationSection(type).getKeys(false)) {
                final String world1 = storage.getString(type + i + ".world");
                final int x1 = storage.getInt(type + i + ".x");
                final int y1 = storage.getInt(type + i + ".y");
                final int z1 = storage.getInt(type + i + ".z");
                if (x1 == x && y1 == y && z1 == z && world.equalsIgnoreCase(world1)) {
                    storage.set(type + i, null);
                    try {
                        storage.save(file);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
    
}
