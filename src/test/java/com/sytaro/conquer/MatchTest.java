/*
 * Full matches on a four-player arena with red A and B, blue C and D, and two checkpoints. They
 * check point capture and the wool fill, sounds, rewards, achievements, the win conditions for
 * CONQUER and DOMINATION, and kills, respawns and friendly fire. They also cover the time limit,
 * the forced start and stop commands, and the arena reset afterwards. A Recorder listener logs the
 * plugin's API events in the order they fire.
 */
package com.sytaro.conquer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import com.google.common.collect.Lists;
import com.sytaro.conquer.api.GameEndEvent;
import com.sytaro.conquer.api.GameStartEvent;
import com.sytaro.conquer.api.PlayerAchievementEvent;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.util.BalanceUtils;

public class MatchTest extends ServerHarness {

	/**
	 * Filled by Recorder; the tests compare it with the expected order of start, achievement and
	 * end.
	 */
	private final List<String> events = Lists.newArrayList();

	public class Recorder implements Listener {
		@EventHandler
		public void onStart(GameStartEvent e) {
			events.add("start " + e.getGame().getName());
		}

		@EventHandler
		public void onEnd(GameEndEvent e) {
			events.add("end " + e.getWinner().getChatColor().name());
		}

		@EventHandler
		public void onAchievement(PlayerAchievementEvent e) {
			events.add(e.getPlayer().getName() + " " + e.getType());
		}
	}

	/** Red: A, B; blue: C, D; checkpoints at x 10 and -10; the countdown ends. */
	private void begin(String type, String... settings) throws Exception {
		// The last two numbers are the x coordinates of the checkpoints, 10 and -10, used by the
		// tp commands below.
		arena("Castle", type, 4, 8, 10, -10);
		List<String> lines = Lists.newArrayList("Options:", "  PreStart-Countdown: 2", "  Respawn-Delay: 2", "  Time-After-Game: 1",
				"  Team:", "    Max-Players: 2");
		lines.addAll(Arrays.asList(settings));
		start(lines.toArray(new String[0]));
		// Registered after start so it hears this game's events.
		Bukkit.getPluginManager().registerEvents(new Recorder(), Main.get());
		for (String p : new String[] {"A", "B", "C", "D"}) {
			run("join " + p, p + " /conquer join Castle");
		}
		assertHas(run("tick 60"), "[A] teleport: world 30.5 64.0 0.5", "[C] teleport: world -30.5 64.0 0.5");
	}

	private GamePlayer gp(String name) {
		return Main.getPM().getPlayer(name);
	}

	@Test
	public void conquerIsWonByCapturingEveryPointOnce() throws Exception {
		write("achievements.yml", "points:", "  1:", "    enabled: true", "    display-name: First", "    description: one point", "    commands: []");
		begin("CONQUER", "  Domination:", "    Points-To-Win: 30");
		// Each side sees the other's helmet dyed in its own team color.
		assertHas(run("see C A", "see A C", "show B"), "B team: Red prefix \"&c[R] \"",
				"C sees A: hand IRON_SWORD x1 | boots IRON_BOOTS x1 | leggings IRON_LEGGINGS x1 | chestplate IRON_CHESTPLATE x1 | helmet LEATHER_HELMET x1 color #FF0000", "helmet LEATHER_HELMET x1 color #0000FF");
		// Standing on the point at x 10 for 130 ticks is expected to complete all 25 steps. Both
		// the center and the far corner 12 63 2 end up WOOL:14.
		String first = run("tp A 10.5 64 0.5", "tick 130", "block 10 63 0", "block 12 63 2");
		// The capture sound goes to red and the loss sound to blue, each parsed from a
		// "NAME:pitch" setting.
		assertHas(first, "[C] &6&l&cRED &eCaptured a point", "[A] sound: LEVEL_UP 0.2", "[C] sound: WITHER_DEATH 2.0",
				"block 10 63 0: WOOL:14", "block 12 63 2: WOOL:14", "[A] First - one point", "Balance of &eA&a: &e150");
		// The second capture gives red both checkpoints, which ends a CONQUER game.
		String end = run("tp A -10.5 64 0.5", "tick 130");
		assertEquals(1, count(Arrays.asList(end.split("\n")), "[C] &7Team Winner: &6&c&lRED"));
		assertHas(end, "firework ", "[A] subtitle: &e&l&c&lRED won the game!");
		// The one-point achievement doesn't fire again at two points.
		assertFalse(end.contains("First"));
		String after = run("tick 400", "block 10 63 0", "block -10 63 0", "see C A");
		// After Time-After-Game, the wool is reset, players return to 0.5 64 0.5 and team helmets
		// are removed.
		assertHas(after, "block 10 63 0: WOOL:0", "block -10 63 0: WOOL:0", "[A] teleport: world 0.5 64.0 0.5", "helmet none");
		assertEquals(Arrays.asList("start Castle", "A points", "end RED"), events);
		// The finished game is replaced, so exactly one game remains.
		assertEquals(1, Main.getGM().getGames().size());
		// A has 1 win, 0 losses and 2 points. B has 1 win. C has 0 wins and 1 loss.
		assertEquals(Arrays.asList(1, 0, 2, 1, 0, 1), Arrays.asList(gp("A").getWins(), gp("A").getLosses(), gp("A").getPoints(),
				gp("B").getWins(), gp("C").getWins(), gp("C").getLosses()));
	}

	@Test
	public void dominationIsWonOnceOnPoints() throws Exception {
		begin("DOMINATION", "  Domination:", "    Points-To-Win: 10");
		run("tp A 10.5 64 0.5", "tick 60", "tp C -10.5 64 0.5", "tick 100");
		// After A has been on the point longer than C, the sidebar shows red 4 and blue 0.
		assertHas(run("show A"), "sidebar 10: &cPoints: &b4", "sidebar 6: &9Points: &b0");
		String out = run("tick 500");
		// Play continues long enough for blue to capture too, but the winner is announced only
		// once.
		assertEquals(1, count(Arrays.asList(out.split("\n")), "[A] &7Team Winner:"));
		assertHas(out, "[A] &7Team Winner: &6&c&lRED", "[C] &6&l&9BLUE &eCaptured a point");
		assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(gp("A").getWins(), gp("C").getWins(), Main.getGM().getGames().size()));
	}

	@Test
	public void killsCountAndRespawnAtTheTeamSpawnButTeammatesCannotHurt() throws Exception {
		begin("CONQUER");
		// A teammate's hit gives no output.
		assertEquals("", run("hit B A 20"));
		assertHas(run("A /spawn"), "[A] &cYou cannot use commands while playing conquer!");
		// The killed player becomes a spectator and is hidden from the other team.
		assertHas(run("hit C A 20", "show A", "show D"), "[B] &7A &ewas killed by &cC&e.", "A gamemode: SPECTATOR", "D cannot see: A");
		assertEquals(Arrays.asList(1, 1, 255), Arrays.asList(gp("C").getKills(), gp("A").getDeaths(), BalanceUtils.getMoney(gp("C").getP())));
		// Respawn-Delay 2 shows a countdown of 2 and then 1.
		assertHas(run("tick 30"), "[A] title: &c&lRespawn in", "[A] subtitle: 2", "[A] subtitle: 1");
		assertHas(run("tick 20", "show A", "show C"), "[A] teleport: world 30.5 64.0 0.5", "A slot 0: IRON_SWORD x1",
				"A gamemode: ADVENTURE", "C sidebar 4: Kills: &b1");

		// With deathEvent off, the death is still announced, but health is expected back at 20
		// with no damage message.
		Main.getSPConfig().deathEvent = false;
		String out = run("tp C -10.5 64 0.5", "hit A C 20", "show C");
		assertHas(out, "[C] &7C &ewas killed by &cA&e.", "C health: 20.0/20.0", "C gamemode: SPECTATOR");
		assertFalse(out.contains("damaged by"));
		// C died as a spectator on the blue point, and changeState ignores spectators. The first
		// block of blue's fill order, at offset -2,-2, is expected to stay WOOL:0.
		assertHas(run("tick 60", "show C", "block -12 63 -2"), "[C] teleport: world -30.5 64.0 0.5", "C gamemode: ADVENTURE",
				"block -12 63 -2: WOOL:0");
	}

	@Test
	public void theTimeLimitEndsTheGameAndResetsTheArena() throws Exception {
		begin("CONQUER", "  Game-Max-Length: 10", "  Domination:", "    Points-To-Win: 10");
		String out = run("tp A 10.5 64 0.5", "tick 140", "block 10 63 0");
		assertHas(out, "Captured a point", "block 10 63 0: WOOL:14");
		// The time limit ends the game and the arena resets without a winner.
		assertHas(run("tick 400", "block 10 63 0", "show A"), "[C] teleport: world 0.5 64.0 0.5", "block 10 63 0: WOOL:0",
				"A location: world 0.5 64.0 0.5");
		// No one wins or loses, yet C is expected to end with a balance of 50.
		assertEquals(Arrays.asList(0, 0, 50, 1), Arrays.asList(gp("A").getWins(), gp("C").getLosses(),
				BalanceUtils.getMoney(gp("C").getP()), Main.getGM().getGames().size()));
		// No end event is recorded when the time runs out.
		assertEquals(Arrays.asList("start Castle"), events);
	}

	@Test
	public void startAndStopCommandsForceTheGameAndAPlayerWithoutATeamIsSentBack() throws Exception {
		arena("Castle", "CONQUER", 4, 8, 10);
		start("Options:", "  Game-Max-Length: 5", "  Team:", "    Max-Players: 1");
		run("join A", "op A", "join B", "join C");
		assertHas(run("A /conquer stop Castle"), "[A] &aForced game to stop.");
		run("A /conquer join Castle", "B /conquer join Castle", "C /conquer join Castle");
		assertHas(run("B /conquer start Castle"), "[B] &cNo permissions!");
		// With one player per team, a forced start with three players leaves C without a team.
		assertHas(run("A /conquer start Castle"), "[B] &e&lGame started! Goodluck!", "[B] teleport: world -30.5 64.0 0.5",
				"[C] &cInternal error on team manager.", "[A] &aForced game to start.");
		assertHas(run("tick 20", "A /conquer stop Castle"), "[B] teleport: world 0.5 64.0 0.5", "[A] &aForced game to stop.");
		run("tick 200");
		assertEquals(1, Main.getGM().getGames().size());
		// B is expected to be out of the game after the forced stop.
		assertFalse(gp("B").isInGame());
	}
}
