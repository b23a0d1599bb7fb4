/*
 * Keeps an in-memory kills ranking read from the MySQL player table and writes it onto signs
 * listed in leaderboardSigns.yml. A repeating task and an on-demand task both rebuild the two
 * shared maps from a query ordered by kills. They then refresh each stored sign, whose rank is
 * read back from its third line. Nothing refreshes when MySQL is disabled or the connection check
 * fails.
 */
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

public class KillsLeaderboard {

	/**
	 * Player name to rank, starting at 1, rebuilt on each refresh.
	 */
	public Map<String, Integer> positions;
	/**
	 * Player name to kill count, filled in the same pass as positions.
	 */
	public Map<String, Integer> kills;

	public KillsLeaderboard() {
		this.positions = Maps.newHashMap();
		this.kills = Maps.newHashMap();
		// The repeating refresh begins as soon as the leaderboard is built.
		startUpdates();
	}

	public void startUpdates() {
		// Runs on the main server thread at once and then every 3600 ticks, so its database
		// queries run on that thread.
		new BukkitRunnable() {
			public void run() {
				if (Main.getSPConfig().isMySQLEnabled) {

					if (!Main.getMySQL().checkConnection()) {
						return;
					}

					Connection connection = Main.getMySQL().getConnection();
					PreparedStatement statement = null;
					ResultSet rs = null;
					StringBuilder queryBuilder = new StringBuilder();
					Integer pos = 1;

					try {
						queryBuilder.append("SELECT * FROM ");
						queryBuilder.append("conquer_player");
						queryBuilder.append(" ORDER BY kills DESC");
						statement = connection.prepareStatement(queryBuilder.toString());
						rs = statement.executeQuery();

						// Both maps are emptied before refilling so that players gone from the
						// table drop out. Tied kills keep query order and get distinct ranks.
						if (!positions.isEmpty()) {
							positions.clear();
						}

						if (!kills.isEmpty()) {
							kills.clear();
						}

						while (rs.next()) {
							positions.put(rs.getString("playername"), pos);
							// Each row triggers a second query through getKills, and a failure
							// there jumps to the catch with the maps only partly filled.
							kills.put(rs.getString("playername"), getKills(UUID.fromString(rs.getString("uuid"))));
							pos++;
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

					File file = new File(Main.get().getDataFolder(), "leaderboardSigns.yml");
					FileConfiguration storage = YamlConfiguration.loadConfiguration(file);

					// With no saved signs the run ends here, without bumping the update counter or
					// logging.
					if (!storage.contains("leaderboards.kills.")) {
						return;
					}

					for (String i : storage.getConfigurationSection("leaderboards.kills.").getKeys(false)) {
						String world = storage.getString("leaderboards.kills." + i + ".world");
						int x = storage.getInt("leaderboards.kills." + i + ".x");
						int y = storage.getInt("leaderboards.kills." + i + ".y");
						int z = storage.getInt("leaderboards.kills." + i + ".z");

						Location l = new Location(Bukkit.getWorld(world), x, y, z);
						Block b = l.getBlock();

						if (b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST) {
							Sign sign = (Sign) b.getState();
							// The rank comes from the digits on the third line, which
							// executeSignUpdate rewrites with that same rank, so each sign keeps
							// its rank across refreshes.
							String line2 = Util.onlyNumbers(sign.getLine(2));
							executeSignUpdate(sign, Integer.parseInt(line2));
						}
					}
					Main.setUpdates(Main.getUpdates() + 1);
					Main.getSPLogger().info("Wins leaderboard updated!");
				}
			}
		}.runTaskTimer(Main.get(), 0, 3600);
	}

	/**
	 * Scans positions for the name holding this rank, falling back to "Empty", then writes prefix,
	 * kills, rank and name and passes the block and name to LeaderboardHead.update.
	 */
	public void executeSignUpdate(Sign sign, int position) {
		String prefix = Main.getSPConfig().prefix;
		String player = "Empty";
		for (String name : positions.keySet()) {
			if (positions.get(name) == position) {
				player = name;
			}
		}

		sign.setLine(0, Util.colorString(prefix));
		try {
			// Kills are fetched live by the offline player's UUID rather than taken from the kills
			// map. A SQL error leaves this line unchanged while the other lines still write.
			sign.setLine(1, Main.getSPConfig().killsString.replace("%kills%", Integer.toString(getKills(Bukkit.getOfflinePlayer(player).getUniqueId()))));
		} catch (IndexOutOfBoundsException | SQLException e) {
			e.printStackTrace();
		}
		sign.setLine(2, Main.getSPConfig().positionString.replace("%position%", Integer.toString(position)));
		sign.setLine(3, player);
		sign.update();
		LeaderboardHead.update(sign.getBlock(), sign, player);
	}

	@SuppressWarnings("deprecation")
	public void forceUpdate(final CommandSender sender) {
		sender.sendMessage(Util.colorString("&cUpdating kills leaderboard..."));
		new BukkitRunnable() {
			public void run() {
				if (Main.getSPConfig().isMySQLEnabled) {

					if (!Main.getMySQL().checkConnection()) {
						return;
					}

					Main.getPM().updateAll();
					Connection connection = Main.getMySQL().getConnection();
					PreparedStatement statement = null;
					ResultSet rs = null;
					StringBuilder queryBuilder = new StringBuilder();
					Integer pos = 1;

					try {
						queryBuilder.append("SELECT * FROM ");
						queryBuilder.append("conquer_player");
						queryBuilder.append(" ORDER BY kills DESC");

						statement = connection.prepareStatement(queryBuilder.toString());
						rs = statement.executeQuery();

						if (!positions.isEmpty()) {
							positions.clear();
						}

						if (!kills.isEmpty()) {
							kills.clear();
						}

						while (rs.next()) {
							positions.put(rs.getString("playername"), pos);
							kills.put(rs.getString("playername"), getKills(UUID.fromString(rs.getString("uuid"))));
							pos++;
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

					File file = new File(Main.get().getDataFolder(), "leaderboardSigns.yml");
					FileConfiguration storage = YamlConfiguration.loadConfiguration(file);

					if (!storage.contains("leaderboards.kills.")) {
						return;
					}

					for (String i : storage.getConfigurationSection("leaderboards.kills.").getKeys(false)) {
						String world = storage.getString("leaderboards.kills." + i + ".world");
						int x = storage.getInt("leaderboards.kills." + i + ".x");
						int y = storage.getInt("leaderboards.kills." + i + ".y");
						int z = storage.getInt("leaderboards.kills." + i + ".z");

						Location l = new Location(Bukkit.getWorld(world), x, y, z);
						Block b = l.getBlock();

						if (b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST) {
							Sign sign = (Sign) b.getState();
							String line2 = Util.onlyNumbers(sign.getLine(2));
							executeSignUpdate(sign, Integer.parseInt(line2));
						}
					}
					sender.sendMessage(Util.colorString("&aUpdated!"));
				}
			}
		}.runTask(Main.get());
	}

	/**
	 * Prints ranks 1 to limit in order by scanning the map once per rank. Ranks with no player
	 * print nothing, and a limit of 0 prints nothing.
	 */
	public void sendPositions(CommandSender s, int limit) {
		for (int ps = 1; ps <= limit; ps++) {
			for (String name : positions.keySet()) {
				if (positions.get(name) == ps) {
					s.sendMessage(Util.colorString("&6" + positions.get(name) + ": &e" + name + " &7with &b" + kills.get(name) + " &7kills."));
				}
			}
		}
	}

	/**
	 * Returns 0 when MySQL is disabled or no row matches. SQL errors are rethrown after the result
	 * set and statement are closed.
	 */
	public int getKills(UUID uuid) throws SQLException {
		if (Main.getSPConfig().isMySQLEnabled) {

			Connection connection = Main.getMySQL().getConnection();
			PreparedStatement statement = null;
			ResultSet rs = null;
			StringBuilder queryBuilder = new StringBuilder();

			try {
				queryBuilder.append("SELECT `kills` ");
				queryBuilder.append("FROM `conquer_player` ");
				queryBuilder.append("WHERE `uuid` = ?;");

				statement = connection.prepareStatement(queryBuilder.toString());
				statement.setString(1, uuid.toString());

				rs = statement.executeQuery();

				if (rs.next()) {
					return rs.getInt("kills");
				} else {
					return 0;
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
		}
		return 0;
	}
}
