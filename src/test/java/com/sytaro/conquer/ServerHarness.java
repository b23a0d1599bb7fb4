package com.sytaro.conquer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.v1_8_R3.StandinServer;

/** Runs the plug-in in the stand-in server inside a temporary server folder. */
public abstract class ServerHarness {

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so files never carry over from
	 * one test to the next.
	 */
	@TempDir
	protected File folder;
	protected StandinServer server;

	/** Writes settings.yml lines (e.g. "MySQL:", "  Enabled: true") before the start, then waits for the arenas to load. */
	protected void start(String... settings) throws IOException {
		// With no lines the file is left absent, so the plug-in writes all of its defaults itself.
		if (settings.length > 0) {
			write("settings.yml", settings);
		}
		server = StandinServer.start(folder);
		run("tick 61");
	}

	@AfterEach
	void stopServer() {
		// Null when start never ran, or when a test stopped the server itself and cleared the
		// field so it is not stopped twice.
		if (server != null) {
			server.stop();
		}
	}

	/** Runs console lines and returns all they printed, one line each. */
	protected String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			for (String printed : server.run(line)) {
				out.append(printed).append('\n');
			}
		}
		return out.toString();
	}

	protected static void assertHas(String output, String... expected) {
		for (String e : expected) {
			assertTrue(output.contains(e), "expected \"" + e + "\" in:\n" + output);
		}
	}

	protected File data(String path) {
		return new File(folder, "plugins/Conquer/" + path);
	}

	protected String read(String path) throws IOException {
		return new String(Files.readAllBytes(data(path).toPath()), StandardCharsets.UTF_8);
	}

	protected void write(String path, String... lines) throws IOException {
		// Creates folders such as maps before the plug-in starts and reads them.
		data(path).getParentFile().mkdirs();
		// Lines are joined by "\n" with no newline after the last one.
		Files.write(data(path).toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	/** An arena file as /conquer setup writes it: lobby at 0 64 20, red spawn at 30 64 0, blue at -30 64 0, checkpoints at (x, 63, 0). */
	protected void arena(String name, String type, int minPlayers, int maxPlayers, int... checkpointXs) throws IOException {
		StringBuilder points = new StringBuilder();
		for (int x : checkpointXs) {
			// Each checkpoint is a YAML list item holding the location as a single-quoted JSON
			// string; x = 5 gives "x":5.0.
			points.append("  - '{\"world\":\"world\",\"x\":").append(x).append(".0,\"y\":63.0,\"z\":0.0,\"yaw\":0.0,\"pitch\":0.0}'\n");
		}
		write("maps/" + name + ".yml", "Name: " + name, "Map:", "  MinPlayers: " + minPlayers, "  MaxPlayers: " + maxPlayers,
				"  Type: " + type, "Arena:", "  isSignSet: false", "Locations:", location("LOBBY", 0, 20), location("RED_SPAWN", 30, 0),
				location("BLUE_SPAWN", -30, 0), "  checkpoints:", points.toString());
	}

	private static String location(String type, int x, int z) {
		// Coordinates sit at the block centre: x 30, z 0 becomes x 30.5, z 0.5.
		return "  " + type + ":\n    world: world\n    x: " + x + ".5\n    y: 64.0\n    z: " + z + ".5\n    yaw: 0.0\n    pitch: 0.0";
	}

	/**
	 * Counts matching lines, not occurrences: a line holding part twice counts once.
	 */
	protected static long count(List<String> lines, String part) {
		return lines.stream().filter(l -> l.contains(part)).count();
	}
}
