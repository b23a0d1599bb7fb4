/*
 * Integration tests driven through ServerHarness by scripted commands such as join, tp, useblock,
 * tick and block. They check chat output, block states and the YAML files the plugin writes. They
 * cover building an arena entirely from commands, join signs that track game state, and the error
 * or permission answers of the setup commands.
 */
package com.sytaro.conquer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

public class ArenaSetupTest extends ServerHarness {

	@Test
	public void setupCommandsWriteTheMapFileAndFinishLoadsItWithoutRestart() throws Exception {
		start();
		// Alice stands at each spot before each set command. The tp coordinates reappear below in
		// settings.yml and maps/Castle.yml.
		run("join Alice", "op Alice", "join Bob", "tp Alice 5.5 64 5.5", "Alice /conquer setgspawn", "Alice /conquer create Castle",
				"tp Alice 0.5 64 20.5", "Alice /conquer setlobby Castle", "tp Alice 30.5 64 0.5", "Alice /conquer setspawn Castle red",
				"tp Alice -30.5 64 0.5", "Alice /conquer setspawn Castle blue", "Alice /conquer setMinPlayers Castle 3",
				"Alice /conquer setMaxPlayers Castle 5", "Alice /conquer settype Castle domination");
		// After the checkpoints command, using the blocks at 10 63 0 and -10 63 0 with slot 0 held
		// adds two checkpoints. The block above 10 63 0 is expected to be AIR. The corner -12 63
		// 2, which is offset -2,+2 from the second point, is expected to be plain WOOL:0.
		assertHas(run("Alice /conquer checkpoints Castle", "hold Alice 0", "useblock Alice 10 63 0", "useblock Alice -10 63 0",
				"block 10 64 0", "Alice /conquer finish Castle", "Alice /conquer finish Castle", "block -12 63 2"),
				"[Alice] &aCheckpoint added!", "block 10 64 0: AIR", "block -12 63 2: WOOL:0");
		// Matches the two blocks used above, and shows that finish made the arena loadable without
		// a restart.
		assertEquals(2, Main.getGM().getGameFromName("Castle").getCheckPoints());
		assertHas(read("settings.yml"), "spawn: '{\"world\":\"world\",\"x\":5.5,\"y\":64.0,\"z\":5.5,");
		// Collapsing whitespace lets nested YAML keys be matched as a single line.
		assertHas(read("maps/Castle.yml").replaceAll("\\s+", " "), "MinPlayers: 3 MaxPlayers: 5 Type: DOMINATION",
				"LOBBY: world: world x: 0.5 y: 64.0 z: 20.5", "RED_SPAWN: world: world x: 30.5", "BLUE_SPAWN: world: world x: -30.5",
				"\"x\":10.0,\"y\":63.0,\"z\":0.0", "\"x\":-10.0,\"y\":63.0,\"z\":0.0");
		// The sidebar reflects setMaxPlayers 5 and setMinPlayers 3 from the setup.
		assertHas(run("Bob /conquer join Castle", "show Bob"), "[Bob] teleport: world 0.5 64.0 20.5", "sidebar: &e&lDOMINATION",
				"Players: &a1/5", "Needed: &a3");

		// Leaving sends Bob to the global spawn set at 5.5 64 5.5. After delete, joining the arena
		// fails.
		assertHas(run("Bob /conquer leave", "Alice /conquer delete Castle", "Alice /conquer join Castle"),
				"[Bob] teleport: world 5.5 64.0 5.5", "&cArena &eCastle &cdeleted!", "[Alice] &cError: Invalid arena.");
		assertFalse(data("maps/Castle.yml").exists());
	}

	@Test
	public void joinSignShowsStateJoinsAnswersWhenItCannotAndIsForgottenWhenBroken() throws Exception {
		arena("Castle", "CONQUER", 2, 2, 0);
		start();
		// The sign text splits its four lines on '|'.
		run("join Alice", "op Alice", "join Bob", "join Carl", "join Dan", "sign Alice 2 64 2 [Conquer]|Castle||");
		assertHas(read("maps/Castle.yml"), "isSignSet: true");
		// The tick gives the sign time to refresh. It is expected to show the WAITING state and a
		// count of 0/2.
		assertHas(run("tick 20", "block 2 64 2"), "lines: &7[&cConquer&7] | &aWAITING | Castle | 0/2");
		assertHas(run("useblock Bob 2 64 2", "useblock Carl 2 64 2", "tick 20", "block 2 64 2"),
				"[Bob] teleport: world 0.5 64.0 20.5", "[Carl] teleport: world 0.5 64.0 20.5", "| &6STARTING | Castle | 2/2");
		// Bob is already in the game. Dan is refused because the count is 2/2.
		assertHas(run("useblock Bob 2 64 2", "useblock Dan 2 64 2"), "[Bob] &cAlready playing!", "[Dan] &cThis game is full!");
		assertHas(run("Alice /conquer start Castle", "tick 20", "useblock Dan 2 64 2", "block 2 64 2"),
				"[Dan] &cThis game already started!", "| &cIN GAME | Castle | 2/2");

		// Breaking the sign clears isSignSet. A new sign at the same spot without the [Conquer]
		// header keeps its text and joins no one.
		run("break Alice 2 64 2");
		assertHas(read("maps/Castle.yml"), "isSignSet: false");
		String out = run("sign Alice 2 64 2 hello|||", "tick 20", "block 2 64 2", "useblock Dan 2 64 2");
		assertHas(out, "lines: hello |  |  | ");
		assertFalse(out.contains("[Dan]"));
	}

	@Test
	public void setupCommandsAnswerMissingArgumentsUnknownArenaBadAmountsAndMissingPermission() throws Exception {
		arena("Castle", "CONQUER", 2, 8, 0);
		start();
		run("join Alice", "op Alice", "join Bob");
		// Each command is malformed in one way: missing name, duplicate name, missing or unknown
		// team, unknown type, unknown arena, non-numeric amount.
		assertHas(run("Alice /conquer create", "Alice /conquer create Castle", "Alice /conquer setspawn Castle",
				"Alice /conquer setspawn Castle green", "Alice /conquer settype Castle capture", "Alice /conquer setlobby Nope",
				"Alice /conquer finish Nope", "Alice /conquer checkpoints", "Alice /conquer setMaxPlayers Castle x",
				"Alice /conquer setMinPlayers Nope 3", "Alice /conquer delete Nope"),
				"&cError: &e/c create <name>", "&cError: An arena with this name already exists.", "&e/c setspawn <name> <red/blue>",
				"&cError: Invalid team.", "&cError: Invalid GameType.", "&cError: &e/c checkpoints <name>",
				"&cError: &e/c setMaxPlayers <name> <amount>");
		// The four unknown-arena cases are setlobby, finish, setMinPlayers and delete on "Nope".
		assertEquals(4, count(server.output(), "[Alice] &cError: Invalid arena."));
		// Bob isn't op, so all three commands are refused.
		assertHas(run("Bob /conquer create Fort", "Bob /conquer setgspawn", "Bob /conquer delete Castle"), "[Bob] &cNo permissions!");
		assertEquals(3, count(server.output(), "[Bob] &cNo permissions!"));
		// Refused commands leave no arena file and no spawn coordinates behind, and the existing
		// arena keeps its values.
		assertFalse(data("maps/Fort.yml").exists() || read("settings.yml").contains("x\":"));
		assertHas(read("maps/Castle.yml"), "MaxPlayers: 8", "Type: CONQUER");
	}
}
