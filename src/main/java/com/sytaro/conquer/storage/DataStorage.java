/*
 * Reads and writes a GamePlayer's statistics and balance, either to a MySQL table or to one YAML
 * file per player, chosen by the isMySQLEnabled flag on each call. Loading copies stored values
 * into the GamePlayer and leaves it unchanged when there is no record. Saving writes all eight
 * counters and the player name. Failures are logged as severe and not rethrown, so callers never
 * see an exception from storage.
 */
package com.sytaro.conquer.storage;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.GamePlayer;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataStorage {

    /**
     * The flag is read on every call, so the backend follows the config as loaded at that moment.
     */
    public void loadPlayer(GamePlayer gp) {
        if (Main.getSPConfig().isMySQLEnabled) {
            loadFromMySQL(gp);
        } else {
            loadFromFile(gp);
        }
    }

    public void savePlayer(GamePlayer gp) {
        if (Main.getSPConfig().isMySQLEnabled) {
            saveToMySQL(gp);
        } else {
            saveToFile(gp);
        }
    }

    private File getPlayerFile(GamePlayer gp) {
        // Files are kept as players/<uuid>.yml under the plugin data folder.
        return new File(new File(Main.get().getDataFolder(), "players"), gp.getUUID().toString() + ".yml");
    }

    private void loadFromFile(GamePlayer gp) {
        File file = getPlayerFile(gp);
        // No file means a new player, and the fields keep their defaults.
        if (!file.exists()) {
            return;
        }
        FileConfiguration fc = YamlConfiguration.loadConfiguration(file);
        // getInt returns 0 for a missing key, so keys absent from a file load as zeros.
        gp.setWins(fc.getInt("wins"));
        gp.setLosses(fc.getInt("losses"));
        gp.setKills(fc.getInt("kills"));
        gp.setDeaths(fc.getInt("deaths"));
        gp.setGamesPlayed(fc.getInt("games"));
        gp.setPoints(fc.getInt("points"));
        gp.setShots(fc.getInt("shots"));
        gp.setBalance(fc.getInt("balance"));
    }

    private void saveToFile(GamePlayer gp) {
        File file = getPlayerFile(gp);
        file.getParentFile().mkdirs();
        // The existing file is loaded first so that keys this class does not write are kept
        // through the save.
        FileConfiguration fc = YamlConfiguration.loadConfiguration(file);
        // The name is written but never read back by loadFromFile; getName needs the player
        // online.
        fc.set("name", gp.getName());
        fc.set("wins", gp.getWins());
        fc.set("losses", gp.getLosses());
        fc.set("kills", gp.getKills());
        fc.set("deaths", gp.getDeaths());
        fc.set("games", gp.getGamesPlayed());
        fc.set("points", gp.getPoints());
        fc.set("shots", gp.getShots());
        fc.set("balance", gp.getBalance());
        try {
            fc.save(file);
        } catch (IOException e) {
            Main.getSPLogger().severe("Failed to save player " + gp.getUUID() + ": " + e.getMessage());
        }
    }

    private void loadFromMySQL(GamePlayer gp) {
        // With no connection the load is skipped, and the player keeps zero statistics.
        if (!Main.getMySQL().checkConnection()) {
            return;
        }
        // try-with-resources closes the statement and result set but not the shared connection.
        try (PreparedStatement statement = Main.getMySQL().getConnection().prepareStatement(
                "SELECT * FROM `conquer_player` WHERE `uuid` = ?;")) {
            statement.setString(1, gp.getUUID().toString());
            try (ResultSet rs = statement.executeQuery()) {
                // At most one row is used.
                if (rs.next()) {
                    gp.setWins(rs.getInt("wins"));
                    gp.setLosses(rs.getInt("losses"));
                    gp.setKills(rs.getInt("kills"));
                    gp.setDeaths(rs.getInt("deaths"));
                    // Column names differ from the YAML keys: games_played here, games in the
                    // file.
                    gp.setGamesPlayed(rs.getInt("games_played"));
                    gp.setPoints(rs.getInt("points"));
                    gp.setShots(rs.getInt("shots"));
                    gp.setBalance(rs.getInt("balance"));
                }
            }
        } catch (SQLException e) {
            Main.getSPLogger().severe("Failed to load player " + gp.getUUID() + ": " + e.getMessage());
        }
    }

    private void saveToMySQL(GamePlayer gp) {
        if (!Main.getMySQL().checkConnection()) {
            return;
        }
        // Upsert: the first save inserts the row, and later saves hit the duplicate key and
        // overwrite every column except uuid. This depends on a unique key covering uuid.
        try (PreparedStatement statement = Main.getMySQL().getConnection().prepareStatement(
                "INSERT INTO `conquer_player` (`uuid`, `playername`, `wins`, `losses`, `kills`, `deaths`, `games_played`, `points`, `shots`, `balance`) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE `playername` = VALUES(`playername`), "
                + "`wins` = VALUES(`wins`), `losses` = VALUES(`losses`), `kills` = VALUES(`kills`), `deaths` = VALUES(`deaths`), "
                + "`games_played` = VALUES(`games_played`), `points` = VALUES(`points`), `shots` = VALUES(`shots`), `balance` = VALUES(`balance`);")) {
            statement.setString(1, gp.getUUID().toString());
            // Parameter indexes follow the column list order, from 1 for uuid to 10 for balance.
            statement.setString(2, gp.getName());
            statement.setInt(3, gp.getWins());
            statement.setInt(4, gp.getLosses());
            statement.setInt(5, gp.getKills());
            statement.setInt(6, gp.getDeaths());
            statement.setInt(7, gp.getGamesPlayed());
            statement.setInt(8, gp.getPoints());
            statement.setInt(9, gp.getShots());
            statement.setInt(10, gp.getBalance());
            statement.executeUpdate();
        } catch (SQLException e) {
            Main.getSPLogger().severe("Failed to save player " + gp.getUUID() + ": " + e.getMessage());
        }
    }
}
