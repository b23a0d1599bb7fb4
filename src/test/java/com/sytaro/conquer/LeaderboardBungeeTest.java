/*
 * Two integration tests. The first runs leaderboard signs against a local MySQL database: it loads
 * the schema from resources, seeds rows near Integer.MAX_VALUE, and deletes the rows in a finally
 * block. It checks sign text, player-head skulls, periodic refresh, the console leaderboard
 * command and forgetting broken signs. The second runs in Bungee mode and checks plugin messages
 * for status and lobby transfer.
 */
package com.sytaro.conquer;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.UUID;

import org.junit.jupiter.api.Test;

public class LeaderboardBungeeTest extends ServerHarness {

	/**
	 * Runs every query over one connection to the local test database.
	 */
	private static void sql(String... queries) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test?useSSL=false", "root", ""); Statement s = c.createStatement()) {
			for (String q : queries) {
				s.executeUpdate(q);
			}
		}
	}

	private static String row(String name, int wins, int kills) {
		// Uses the same name-based UUID that offline-mode players get, so the rows match the
		// joined players.
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return "INSERT INTO conquer_player (uuid, playername, wins, kills) VALUES ('" + id + "', '" + name + "', " + wins + ", " + kills + ")";
	}

	@Test
	public void signsShowTopPlayersWithHeadsFollowTheTableAndAreForgottenWhenBroken() throws Exception {
		Class.forName("com.mysql.jdbc.Driver");
		String clean = "DELETE FROM conquer_player WHERE playername IN ('LbOne', 'LbTwo', 'LbSetter')";
		// Semicolons are stripped so the schema file's contents can be passed to executeUpdate.
		// The seeded values sit just under Integer.MAX_VALUE (2147483647).
		sql(new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")), StandardCharsets.UTF_8).replace(";", ""), clean, row("LbOne", 2000000001, 5), row("LbTwo", 2000000000, 2000000002));
		try {
			start("MySQL:", "  Enabled: true", "  Host: 127.0.0.1", "  Port: 3306", "  User: root", "  Password: ''", "  Database: test");
			// Sign lines are [Conquer]|wins|<stat>|<rank>. The "top" rank and the "shots" stat are
			// expected to be refused; the sign at 40 is expected to end up AIR.
			String out = run("join LbSetter", "sign LbSetter 10 64 0 [Conquer]|wins|wins|1", "sign LbSetter 20 64 0 [Conquer]|wins|wins|2",
					"sign LbSetter 30 64 0 [Conquer]|wins|kills|1", "sign LbSetter 40 64 0 [Conquer]|wins|wins|top", "sign LbSetter 50 64 0 [Conquer]|wins|shots|1", "tick 6",
					"block 10 64 0", "block 10 65 0", "block 20 64 0", "block 20 65 0", "block 30 64 0", "block 30 65 0", "block 40 64 0");
			// Each valid sign gets a skull one block above it, owned by the ranked player.
			assertHas(out, "Wins: 2000000001 | #1 | LbOne", "block 10 65 0: SKULL:1 skull PLAYER owner LbOne",
					"Wins: 2000000000 | #2 | LbTwo", "block 20 65 0: SKULL:1 skull PLAYER owner LbTwo",
					"Kills: 2000000002 | #1 | LbTwo", "block 30 65 0: SKULL:1 skull PLAYER owner LbTwo",
					"[LbSetter] &cInvalid sign format!", "block 40 64 0: AIR:0");

			sql("UPDATE conquer_player SET wins = 2000000003 WHERE playername = 'LbTwo'");
			// After LbTwo's wins are raised in the table, the tick 1140 run is expected to refresh
			// the sign to show LbTwo first.
			assertHas(run("tick 1140", "block 10 64 0", "block 10 65 0"), "Wins: 2000000003 | #1 | LbTwo", "owner LbTwo");
			// The console leaderboard command prints the ranks. The sign at 10 64 0 has just been
			// overwritten with non-leaderboard text.
			assertHas(run("sign LbSetter 10 64 0 note|x|#1|", "console ca leaderboard wins", "tick 1"), "[CONSOLE] &61: &eLbTwo &7with &b2000000003 &7wins.",
					"[CONSOLE] &62: &eLbOne", "[CONSOLE] &aUpdated!");
			assertHas(run("console ca leaderboard kills", "tick 1"), "[CONSOLE] &61: &eLbTwo &7with &b2000000002 &7kills.", "[CONSOLE] &aUpdated!");

			// Breaking the sign removes it from leaderboardSigns.yml. The refused signs at 40 and
			// 50 were never stored.
			run("break LbSetter 20 64 0");
			String signs = read("leaderboardSigns.yml");
			assertHas(signs, "x: 10", "x: 30");
			assertFalse(signs.contains("x: 20") || signs.contains("x: 40") || signs.contains("x: 50"), signs);
		} finally {
			// The server is stopped and the seeded rows deleted even when an assertion fails.
			stopServer();
			server = null;
			sql(clean);
		}
	}

	@Test
	public void bungeeJoinsTheGameAnswersStatusAndSendsLeaversToTheLobby() throws Exception {
		arena("Castle", "CONQUER", 2, 6, 0);
		start("Options:", "  Bungee:", "    Enabled: true", "    Lobby-Server: hub7", "    Server-Name: cq-east");
		assertHas(run("join Alice"), "[Alice] teleport: world 0.5 64.0 20.5", "[Alice] &7Alice &ejoined the game. (&71&e/&76&e)");
		// The status answer carries the server name, arena, state, player count and maximum, and
		// is forwarded to the lobby server.
		assertHas(run("bungee Alice Conquer"), "[Alice] plugin message BungeeCord: Forward hub7 Conquer: cq-east Castle PRE_GAME 1 6");
		assertHas(run("join Bob", "tick 6", "bungee Bob Conquer"), "Forward hub7 Conquer: cq-east Castle STARTING 2 6");
		// The party command is expected to be unregistered in Bungee mode.
		assertHas(run("console cparty"), "Unknown command");
		assertHas(run("Alice /conquer leave"), "[Alice] plugin message BungeeCord: Connect hub7");
		// Once the arena is deleted, a status request logs that the game couldn't be recreated.
		assertHas(run("op Alice", "Alice /conquer delete Castle", "bungee Alice Conquer"), "[SEVERE] [Conquer] Failed to recreate game!");
	}
}
