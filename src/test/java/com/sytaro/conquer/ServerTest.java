/*
 * Starts the plug-in with one arena file and a settings file that sets only the pre-start
 * countdown. It then checks four things in order: default settings are merged in, each command
 * prints help that matches the sender's permissions, joining shows the arena on the sidebar, and
 * player data is saved on disable.
 */
package com.sytaro.conquer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ServerTest extends ServerHarness {

	@Test
	public void enableWritesDefaultsKeepsChangesAnswersCommandsAndLoadsArenas() throws Exception {
		arena("Castle", "DOMINATION", 3, 6, 0);
		start("Options:", "  PreStart-Countdown: 12");
		String settings = read("settings.yml");
		// Only PreStart-Countdown was written, so the other keys can only come from the plug-in's
		// defaults, while 12 must survive the merge.
		assertHas(settings, "PreStart-Countdown: 12", "Game-Max-Length: 600", "Whitelisted-Commands:", "Points-To-Win: 500");
		assertTrue(data("achievements.yml").exists() && data("kits.yml").exists() && data("leaderboardSigns.yml").exists());
		assertHas(String.join("\n", server.output()), "[INFO] [Conquer] Conquer was successfully enabled!");
		assertEquals(12, Main.getSPConfig().preStartCountdown);

		run("join Alice", "op Alice", "join Bob");
		assertHas(run("Alice /conquer"), "/conquer create <name>");
		assertHas(run("Bob /conquer"), "/conquer join <name>");
		assertHas(run("Bob /cparty"), "/cparty invite <player>");
		assertHas(run("Bob /ca"), "&cNo permissions!");
		assertHas(run("console ca"), "[CONSOLE] &7/ca config");

		// The 1/6 and Needed 3 come from Castle's arena file (min 3, max 6) after Bob alone joins.
		assertHas(run("Bob /conquer join Castle", "show Bob"), "sidebar: &e&lDOMINATION", "Players: &a1/6", "Needed: &a3");
		server.stop();
		assertHas(String.join("\n", server.output()), "Conquer was successfully disabled");
		assertEquals(2, data("players").list().length);
		// Cleared because the server is already stopped, so the harness's after-each hook skips a
		// second stop.
		server = null;
	}
}
