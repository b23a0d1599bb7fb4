package com.sytaro.conquer.leaderboards;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.util.Util;
import com.google.common.collect.Maps;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class WinsLeaderboard {
	
    /**
     * Player name to 1-based rank, taken from row order in the last query; tied players get
     * distinct ranks in whatever order the database returns them.
     */
    public Map<String, Integer> positions = Maps.newHashMap();
    /**
     * Player name to win count, filled alongside positions.
     */
    public Map<String, Integer> wins = Maps.newHashMap();
    
    public WinsLeaderboard() {
    	startUpdates();
    }
    
    public void startUpdates() {
        // Runs on the main thread every updateDelay + 1200 ticks (1200 ticks is one minute at 20
        // ticks per second); with MySQL disabled each run does nothing.
        new BukkitRunnable() {
            public void run() {
            	if(Main.getSPConfig().isMySQLEnabled) {
		    		if (!Main.getMySQL().checkConnection()) return;
		    		Connection connection = Main.getMySQL().getConnection();
		    		PreparedStatement statement = null;
		    		ResultSet rs = null;
		    		StringBuilder queryBuilder = new StringBuilder();
		    		int lastPos = 1;
		    		try {
		    			queryBuilder.append("SELECT * FROM ");
		    			queryBuilder.append("conquer_player");
		    			queryBuilder.append(" ORDER BY Wins DESC");
		    			statement = connection.prepareStatement(queryBuilder.toString());
		    			rs = statement.executeQuery();
		    			// The maps are cleared only after the query succeeds, so a failing query
		    			// keeps the previous ranking, while an error partway through the loop
		    			// leaves a partial one.
		    			if (!positions.isEmpty()) positions.clear();
		    			if (!wins.isEmpty()) wins.clear();
		    			while (rs.next()) {
		    				positions.put(rs.getString("playername"), lastPos);
		    				// Each row triggers another query through getWins, so n players cost n
		    				// + 1 queries per refresh.
		    				wins.put(rs.getString("playername"), getWins(UUID.fromString(rs.getString("uuid"))));
		    				lastPos++;
		    			}
		    		} catch (SQLException e) {
		    			e.printStackTrace();
		    		} finally {
		    			try {
		    				if (rs != null) {
		    					rs.close();
		    				}
		    				if (statement != null) {
		    					statement.close();
		    				}
		    			} catch (SQLException e) {
		    				e.printStackTrace();
		    			}
		    		}
		    		final File file = new File(Main.get().getDataFolder(), "leaderboardSigns.yml");
		            final FileConfiguration storage = YamlConfiguration.loadConfiguration(file);
		            // With no stored wins signs, this run neither increments the update counter
		            // nor logs.
		            if (!storage.contains("leaderboards.wins.")) {
		                return;
		            }
		            for (String i : storage.getConfigurationSection("leaderboards.wins.").getKeys(false)) {
		                String world = storage.getString("leaderboards.wins." + i + ".world");
		                int x = storage.getInt("leaderboards.wins." + i + ".x");
		                int y = storage.getInt("leaderboards.wins." + i + ".y");
		                int z = storage.getInt("leaderboards.wins." + i + ".z");
		                Location l = new Location(Bukkit.getWorld(world), x, y, z);
		                final Block b = l.getBlock();
		                if(b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST) {
		                	Sign sign = (Sign) b.getState();
		                	final String line2 = Util.onlyNumbers(sign.getLine(2));
		                	executeSignUpdate(sign, Integer.parseInt(line2));
		                }
		            }
		            Main.setUpdates(Main.getUpdates() + 1);
		            Main.getSPLogger().info("Wins leaderboard updated!");
		    	}
            }
        }.runTaskTimer(Main.get(), 0L, Main.getSPConfig().updateDelay + 1200);
    }

    /**
     * Redraws one sign for a 1-based position by scanning positions for the name holding that
     * rank. With {Alice=1, Bob=2}, position 2 shows Bob and position 5 shows Empty. It then writes
     * the sign state back and passes the block and name to LeaderboardHead.update.
     */
    public void executeSignUpdate(Sign sign, int position) {
        String prefix = Main.getSPConfig().prefix;
        String player = "Empty";
        for(String name : positions.keySet()) {
        	if(positions.get(name) == position)
        		player = name;
        }
        sign.setLine(0, Util.colorString(prefix));
        try {
            sign.setLine(1, Main.getSPConfig().winsString.replace("%wins%", Integer.toString(getWins(Bukkit.getOfflinePlayer(player).getUniqueId()))));
        } catch (IndexOutOfBoundsException | SQLException e) {
        	e.printStackTrace();
        }
        sign.setLine(2, Main.getSPConfig().positionString.replace("%position%", Integer.toString(position)));
        sign.setLine(3, player);
        sign.update();
        LeaderboardHead.update(sign.getBlock(), sign, player);
    }
    
	/**
	 * Repeats the timer's rebuild and redraw once, on the next tick, after
	 * Main.getPM().updateAll(). It doesn't bump the update counter, and the sender gets no reply
	 * if MySQL is disabled or unreachable, or if no wins signs are stored.
	 */
	@SuppressWarnings("deprecation")
	public void forceUpdate(CommandSender sender) {
		sender.sendMessage(Util.colorString("&cUpdating wins leaderboard..."));
        new BukkitRunnable() {
            public void run() {
            	Main.getPM().updateAll();
            	if(Main.getSPConfig().isMySQLEnabled) {
		    		if (!Main.getMySQL().checkConnection()) return;
		    		Connection connection = Main.getMySQL().getConnection();
		    		PreparedStatement statement = null;
		    		ResultSet rs = null;
		    		StringBuilder queryBuilder = new StringBuilder();
		    		int lastPos = 1;
		    		try {
		    			queryBuilder.append("SELECT * FROM ");
		    			queryBuilder.append("conquer_player");
		    			queryBuilder.append(" ORDER BY wins DESC");
		    			statement = connection.prepareStatement(queryBuilder.toString());
		    			rs = statement.executeQuery();
		    			if (!positions.isEmpty()) positions.clear();
		    			if (!wins.isEmpty()) wins.clear();
		    			while (rs.next()) {
		    				positions.put(rs.getString("playername"), lastPos);
		    				wins.put(rs.getString("playername"), getWins(UUID.fromString(rs.getString("uuid"))));
		    				lastPos++;
		    			}
		    		} catch (SQLException e) {
		    			e.printStackTrace();
		    		} finally {
		    			try {
		    				if (rs != null) {
		    					rs.close();
		    				}
		    				if (statement != null) {
		    					statement.close();
		    				}
		    			} catch (SQLException e) {
		    				e.printStackTrace();
		    			}
		    		}
		    		final File file = new File(Main.get().getDataFolder(), "leaderboardSigns.yml");
		            final FileConfiguration storage = YamlConfiguration.loadConfiguration(file);
		            if (!storage.contains("leaderboards.wins.")) {
		                return;
		            }
		            for (String i : storage.getConfigurationSection("leaderboards.wins.").getKeys(false)) {
		                String world = storage.getString("leaderboards.wins." + i + ".world");
		                int x = storage.getInt("leaderboards.wins." + i + ".x");
		                int y = storage.getInt("leaderboards.wins." + i + ".y");
		                int z = storage.getInt("leaderboards.wins." + i + ".z");
		                Location l = new Location(Bukkit.getWorld(world), x, y, z);
		                final Block b = l.getBlock();
		                if(b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST) {
		                	Sign sign = (Sign) b.getState();
			                final String type = Util.onlyLetters(Main.getSPConfig().winsString.replace("%wins%", ""));
			                if(!sign.getLine(1).startsWith(type)) continue;
		                	final String line2 = Util.onlyNumbers(sign.getLine(2));
		                	executeSignUpdate(sign, Integer.parseInt(line2));
		                }
		            }
		            sender.sendMessage(Util.colorString("&aUpdated!"));
		    	}
            }
        }.runTask(Main.get());
	}
	
	/**
	 * Prints ranks 1 to limit in order, scanning every name for each rank. Ranks with no player
	 * print nothing, and a limit below 1 prints nothing.
	 */
	public void sendPositions(CommandSender s, int limit) {
		for(int ps = 1; ps <= limit; ps++) {
	        for(String name : positions.keySet()) {
	        	if(positions.get(name) == ps)
			s.sendMessage(Util.colorString("&6" + positions.get(name) + ": &e" + name + " &7with &b" + wins.get(name) + " &7wins."));
	        }
		}
	}

	/**
	 * Returns a player's win count, or 0 when there is no row or value. With MySQL it binds the
	 * uuid as a parameter, and SQL errors reach the caller after the statement closes. Otherwise
	 * it reads the wins key from players/<uuid>.yml.
	 */
	public int getWins(UUID uuid) throws SQLException {
		if(Main.getSPConfig().isMySQLEnabled) {
				Connection connection = Main.getMySQL().getConnection();
				PreparedStatement statement = null;
				ResultSet rs = null;
				StringBuilder queryBuilder = new StringBuilder();
				try {
					queryBuilder.append("SELECT `wins` ");
					queryBuilder.append("FROM `conquer_player` ");
					queryBuilder.append("WHERE `uuid` = ?;");
					statement = connection.prepareStatement(queryBuilder.toString());
					statement.setString(1, uuid.toString());
					rs = statement.executeQuery();
					if (!rs.next()) {
						return 0;
					} else {
						return rs.getInt("wins");
					}
				} catch (SQLException e) {
					throw e;
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (statement != null) {
						statement.close();
					}
				}
		} else {
			final File dataDirectory = Main.get().getDataFolder();
	        final File playerDataDirectory = new File(dataDirectory, "players");
	        // If the folder is missing and can't be created, 0 is returned without reading any
	        // file.
	        if (!playerDataDirectory.exists() && !playerDataDirectory.mkdirs())
	            return 0;
	        final File playerFile = new File(playerDataDirectory, uuid.toString() + ".yml");
	        final FileConfiguration fc = YamlConfiguration.loadConfiguration(playerFile);
			// A missing file or key reads as 0.
			return fc.getInt("wins");
		}
	}
	
}
