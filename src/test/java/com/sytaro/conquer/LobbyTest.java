/*
 * Integration tests for the pre-game lobby. They cover the hotbar items and sidebar given on join,
 * leaving with the bed, the team selector and its size limit, kits paid with coins or unlocked by
 * permission, parties joining and leaving together, and refusals for members, full games and
 * started games. They also check that the countdown stops when players drop below the minimum.
 */
package com.sytaro.conquer;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

public class LobbyTest extends ServerHarness {

	@Test
	public void joinGivesItemsSidebarAndTitleAndTheBedRestoresTheInventoryAtTheGlobalSpawn() throws Exception {
		arena("Castle", "CONQUER", 2, 4, 0);
		start();
		// The global spawn at 100.5 64 100.5 is where the bed should return Alice.
		run("join Alice", "op Alice", "tp Alice 100.5 64 100.5", "Alice /conquer setgspawn", "Alice /conquer checkpoints Castle");
		String out = run("Alice /conquer join Castle", "show Alice");
		assertHas(out, "[Alice] title: &eYou are playing on map:", "[Alice] subtitle: &bCastle", "[Alice] teleport: world 0.5 64.0 20.5",
				"slot 0: STAINED_CLAY x1 \"&e&lTeam Selector\"", "slot 4: CHEST x1 \"&7Kits\"", "slot 8: BED x1 \"&c&lLeave\"",
				"sidebar: &e&lCONQUER", "Players: &a1/4");
		// The ENDER_CHEST Alice held before joining is absent in the lobby and expected back in
		// slot 0 after leaving.
		assertFalse(out.contains("ENDER_CHEST"));
		out = run("hold Alice 8", "use Alice", "show Alice");
		assertHas(out, "[Alice] title: &eYou left the game", "Alice slot 0: ENDER_CHEST", "Alice location: world 100.5 64.0 100.5");
		assertFalse(out.contains("BED") || out.contains("sidebar"));
	}

	@Test
	public void teamSelectorPutsThePlayerInTheTeamAndRefusesAFullOne() throws Exception {
		arena("Castle", "CONQUER", 2, 4, 0);
		// Team Max-Players 1 means a second player can't join the same team.
		start("Options:", "  PreStart-Countdown: 2", "  Team:", "    Max-Players: 1");
		run("join Bob", "join Carl", "Bob /conquer join Castle", "Carl /conquer join Castle", "hold Bob 0", "hold Carl 0");
		// Slot 3 of the selector is red and slot 5 is blue. Carl is refused red, then takes blue.
		assertHas(run("use Bob", "click Bob 3", "use Carl", "click Carl 3", "click Carl 5", "show Carl"),
				"[Bob] inventory opened: &e&lTeam Selector (9 slots)", "[Bob] &aYou joined on team &6&l&cRED", "[Carl] &cThis team is full!",
				"[Carl] &aYou joined on team &6&l&9BLUE", "Carl team: Blue");
		// The 2-second countdown is over within 60 ticks, and each team is sent to its own spawn.
		assertHas(run("tick 60"), "[Bob] teleport: world 30.5 64.0 0.5", "[Carl] teleport: world -30.5 64.0 0.5");
	}

	@Test
	public void kitsAreFreeWithPermissionBoughtWithEnoughCoinsRefusedOtherwiseAndGivenAtStart() throws Exception {
		arena("Castle", "CONQUER", 3, 4, 0);
		start("Options:", "  PreStart-Countdown: 2");
		run("join Bob", "join Carl", "join Dan", "perm Bob conquer.kits.archer", "Bob /conquer join Castle", "Carl /conquer join Castle",
				"Dan /conquer join Castle", "hold Bob 4", "hold Carl 4", "tick 10");
		// Bob has the archer permission, so the kit costs nothing and his balance stays 0.
		assertHas(run("use Bob", "click Bob 1", "console ca coins add Bob 0"), "[Bob] inventory opened: &6&lKits (9 slots)",
				"[Bob] &aKit &e&aArcher &aselected!", "Balance of &eBob&a: &e0");
		// Carl is refused at 0 coins. After receiving 150 he buys it and 50 remains, so the kit
		// cost 100.
		assertHas(run("use Carl", "click Carl 1", "console ca coins add Carl 150", "click Carl 1", "console ca coins add Carl 0"),
				"[Carl] &cYou don't have enough money to buy this!", "[Carl] &aKit &e&aArcher &aselected!", "Balance of &eCarl&a: &e50");
		// Dan picked no kit and gets the iron default. Carl's archer kit includes a SPEED effect.
		assertHas(run("tick 60", "show Bob", "show Carl", "show Dan"), "Bob slot 0: BOW", "Carl effect: SPEED", "Dan slot 0: IRON_SWORD",
				"Dan helmet: IRON_HELMET");
		// Leaving the game removes kit effects.
		assertFalse(run("Carl /conquer leave", "show Carl").contains("effect:"));
	}

	@Test
	public void partyOwnerJoiningBringsThePartyWhenItFitsAndQuittingDisbandsIt() throws Exception {
		arena("Castle", "CONQUER", 2, 2, 0);
		start();
		run("join Bob", "join Carl", "join Dan", "Bob /cparty invite Carl", "Carl /cparty accept Bob", "tick 20", "Dan /conquer join Castle");
		// Dan holds one of the two slots, so a two-member party doesn't fit.
		assertHas(run("Bob /conquer join Castle"), "[Bob] &cYour party is too big to join this game!");
		// Once Dan leaves, the owner's join brings Carl along and fills the game to 2/2.
		assertHas(run("Dan /conquer leave", "Bob /conquer join Castle"), "[Carl] title: &eYou are playing on map:",
				"[Carl] teleport: world 0.5 64.0 20.5", "(&72&e/&72&e)");
		// When the owner quits, the party is disbanded for every member.
		assertHas(run("quit Bob", "Carl /conquer leave", "Carl /cparty list"), "[Carl] &cParty disbanded. The party owner left the server.",
				"[Carl] &cYou aren't in party.");
	}

	@Test
	public void partyCommandsNeedAnInviteThatExpiresWarpBringsMembersBackAndOnlyTheOwnerKicksOrDisbands() throws Exception {
		arena("Castle", "CONQUER", 2, 8, 0);
		start();
		run("join Bob", "join Carl", "join Dan");
		// Accepting before any invite fails. After 1200 ticks the pending invites expire for both
		// sides.
		assertHas(run("Carl /cparty accept Bob", "Bob /cparty invite Carl", "Bob /cparty invite Dan", "tick 1200", "Carl /cparty accept Bob"),
				"[Carl] &cInvalid party owner.", "[Carl] &cThe party invite from &bBob &chas been expired!", "[Bob] &cParty invite expired!");
		run("Bob /cparty invite Carl", "Carl /cparty accept Bob", "Bob /cparty invite Dan", "Dan /cparty accept Bob", "tick 20",
				"Bob /conquer join Castle", "Carl /conquer leave");
		// Carl left the game but is still in the party, so warp teleports him back to the lobby.
		assertHas(run("Bob /cparty warp"), "[Carl] teleport: world 0.5 64.0 20.5");
		// Dan isn't the owner, so his kick and disband are refused. Carl leaves the party, and
		// only Bob's kick of Dan goes through.
		String out = run("Carl /cparty list", "Dan /cparty kick Bob", "Dan /cparty disband", "Carl /cparty leave", "Bob /cparty kick Dan",
				"Bob /cparty list");
		assertHas(out, "[Carl] &bDan&f, ", "[Dan] &cYou are not the party owner!", "[Bob] &7Carl &bleft the party.",
				"[Dan] &bYou have been kicked from the party.");
		assertFalse(out.contains("[Bob] &bYou have been kicked") || out.contains("[Bob] &bCarl"));
	}

	@Test
	public void joinRefusesPartyMembersFullAndStartedGamesAndTheCountdownFallsBack() throws Exception {
		arena("Castle", "CONQUER", 3, 3, 0);
		start("Options:", "  PreStart-Countdown: 3");
		run("join Bob", "join Carl", "join Dan", "join Eve", "join Fay", "Bob /cparty invite Carl", "Carl /cparty accept Bob", "tick 20");
		// Carl is only a member, so he can't join. Dan, Eve and Fay fill the three slots before
		// Bob, and reaching the minimum starts the countdown.
		assertHas(run("Carl /conquer join Castle", "Dan /conquer join Castle", "Eve /conquer join Castle", "Fay /conquer join Castle",
				"Bob /conquer join Castle", "tick 10"), "[Carl] &cYou are not the party owner!", "[Bob] &cThis game is full!",
				"[Dan] &eThe game starts in &b2 &eseconds.");
		// Eve leaving drops the game below the minimum, so the countdown stops and the game
		// doesn't start.
		String out = run("Eve /conquer leave", "tick 80");
		assertFalse(out.contains("[Dan] &eThe game starts") || out.contains("Game started"));
		// With Eve back the game starts. After that, even Carl joining on his own is refused.
		assertHas(run("Eve /conquer join Castle", "tick 80", "Eve /conquer leave", "Carl /cparty leave", "Carl /conquer join Castle",
				"Bob /conquer join Castle"), "[Dan] &e&lGame started! Goodluck!", "[Carl] &cThis game already started!", "[Bob] &cThis game already started!");
	}
}
