/*
 * Integration tests for stored player stats and coins. They check that stats survive a quit and
 * rejoin in flat YAML files named by UUID and in the MySQL player table. They also cover the coin
 * commands from the console and from players, and balances kept in Vault when it is enabled.
 * Finally they test saving on demand with updateData and reloading edited settings with the config
 * command.
 */
package com.sytaro.conquer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

public class PlayerDataTest extends ServerHarness {

	/**
	 * Flat-file mode stores each player in players/<uuid>.yml.
	 */
	private String file(String name) {
		return "players/" + server.getOfflinePlayer(name).getUniqueId() + ".yml";
	}

	/**
	 * The seeded values are fixed. KDR is kills over deaths, so 6 / 3 gives 2.0.
	 */
	private void assertStats(String name, int balance) {
		assertHas(run(name + " /conquer stats"), "&8Games Played: &b4", "&8Wins: &b1", "&8Losses: &b2", "&8Kills: &b6", "&8Deaths: &b3",
				"&8KDR: &b2.0", "&8Captured: &b5", "&8Bow Shots: &b7", "&8Balance: &b" + balance);
	}

	/**
	 * Rejoin shows 18 because the 10 coins added are saved on quit and loaded on join.
	 */
	private void changeQuitRejoin(String name) {
		run("join " + name);
		assertStats(name, 8);
		run("console ca coins add " + name + " 10", "quit " + name, "join " + name);
		assertStats(name, 18);
	}

	@Test
	public void statsSurviveQuitAndRejoinInFlatFiles() throws Exception {
		start();
		// The file is written before Ann joins, so her stats must come from it.
		write(file("Ann"), "wins: 1", "losses: 2", "kills: 6", "deaths: 3", "games: 4", "points: 5", "shots: 7", "balance: 8");
		changeQuitRejoin("Ann");
		assertHas(read(file("Ann")), "name: Ann", "wins: 1", "kills: 6", "games: 4", "balance: 18");
	}

	@Test
	public void statsSurviveQuitAndRejoinInMySQL() throws Exception {
		start("MySQL:", "  Enabled: true", "  Host: 127.0.0.1", "  Port: 3306", "  User: root", "  Password: ''", "  Database: test");
		String id = server.getOfflinePlayer("PdQuinn").getUniqueId().toString();
		Class.forName("com.mysql.jdbc.Driver");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test?useSSL=false", "root", "");
				Statement s = c.createStatement()) {
			s.executeUpdate("DELETE FROM conquer_player WHERE uuid = '" + id + "'");
			// The values go in column order: uuid, name, then wins 1, losses 2, kills 6, deaths 3,
			// games 4, points 5, shots 7, balance 8, matching the flat-file test.
			s.executeUpdate("INSERT INTO conquer_player VALUES ('" + id + "', 'old', 1, 2, 6, 3, 4, 5, 7, 8)");
			changeQuitRejoin("PdQuinn");
			ResultSet rs = s.executeQuery("SELECT playername, wins, kills, balance FROM conquer_player WHERE uuid = '" + id + "'");
			assertTrue(rs.next());
			// The stored name "old" is replaced by the current name after the quit saves.
			assertEquals("PdQuinn 1 6 18", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getInt(4));
		}
		// In MySQL mode no players folder is created.
		assertFalse(data("players").exists());
	}

	@Test
	public void caCoinsFromConsoleAndPlayersAnswersErrors() throws Exception {
		start();
		run("join Ann", "join Ben");
		// Adding 30 and removing 5 leaves Ann at 25.
		assertHas(run("console ca coins add Ann 30", "console ca coins remove Ann 5", "console ca coins set Ben 7"),
				"[CONSOLE] &aBalance of &eAnn&a: &e30", "&aBalance of &eAnn&a: &e25", "&aBalance of &eBen&a: &e7");
		String usage = "[CONSOLE] &cError: &e/ca coins <set/add/remove> <player> <amount>";
		// A missing amount, an unknown action and a non-numeric amount each give the usage line.
		assertHas(run("console ca coins add Ann"), usage);
		assertHas(run("console ca coins give Ann 5"), usage);
		assertHas(run("console ca coins add Ann ten"), usage);
		assertHas(run("console ca coins add Zed 5"), "&cError: Player &eZed &cis not online.");
		assertHas(run("Ben /ca coins add Ben 100"), "[Ben] &cNo permissions!");
		// conquer.admin lets Ben use the command: 7 + 100 gives 107.
		assertHas(run("perm Ben conquer.admin", "Ben /ca coins add Ben 100"), "[Ben] &aBalance of &eBen&a: &e107");
		assertHas(run("Ann /conquer stats"), "&8Balance: &b25");
	}

	@Test
	public void coinsGoThroughVaultWhenUseVaultIsOn() throws Exception {
		start("Options:", "  Use-Vault: true");
		run("join Ann", "console ca coins add Ann 40", "console ca coins remove Ann 15");
		// With Vault on, coins live in the economy, and the file keeps 0.
		assertEquals(25, server.getEconomy().getBalance(server.getOfflinePlayer("Ann")));
		assertHas(run("Ann /conquer stats"), "&8Balance: &b25");
		run("console ca coins set Ann 3", "quit Ann");
		assertEquals(3, server.getEconomy().getBalance(server.getOfflinePlayer("Ann")));
		assertHas(read(file("Ann")), "balance: 0");
	}

	@Test
	public void caConfigReloadsSettingsAndUpdateDataSavesNow() throws Exception {
		start();
		run("join Ann", "console ca coins add Ann 9");
		// Coins aren't written to disk until updateData or a quit.
		assertFalse(data(file("Ann")).exists());
		assertHas(run("console ca updateData Ann"), "&aData of &eAnn &asaved!");
		assertHas(read(file("Ann")), "balance: 9");
		assertHas(run("console ca updateData", "console ca updateData Zed"), "&e/ca updateData <player>", "Player &eZed &cis not online.");
		// The stats line is changed on disk, and the config command makes the change take effect
		// at once.
		write("settings.yml", read("settings.yml").replace("&8Wins: &b%wins%", "Won %wins% of %games_played%"));
		assertHas(run("console ca config", "Ann /conquer stats"), "[CONSOLE] &aConfig reloaded!", "[Ann] Won 0 of 0");
	}
}
