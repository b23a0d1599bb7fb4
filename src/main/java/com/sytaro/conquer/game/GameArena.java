/*
 * Manages one arena's map file in the plugin's "maps" folder: its name, player limits, game type,
 * lobby and team spawn locations, checkpoint list and the coordinates of its join sign. Every
 * setter writes through the shared GameDataFile and saves at once, and every getter reads it back,
 * so the file is the only lasting state. A GameArena must be built for an existing file or have
 * create() called first, since gameFile and gamePoints stay null otherwise. updateSign() and
 * getGame() look up the running Game by this map name, and loadPoints() turns the stored
 * checkpoints into GamePoints and paints their floors in the world.
 */
package com.sytaro.conquer.game;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.util.GameDataFile;
import com.sytaro.conquer.util.GameDataYaml;
import com.sytaro.conquer.util.LocationUtils;
import com.sytaro.conquer.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class GameArena {

	/**
	 * Map name used both to find the .yml file, ignoring case, and to look up the running Game.
	 */
	private String map;
	GameDataFile gameFile;
	/**
	 * Filled only by loadPoints(), which clears it first, so reloading never duplicates points.
	 */
	private List<GamePoint> gamePoints;

	public enum LocationType {

		/**
		 * The string form is the key segment under "Locations.", so RED_SPAWN is stored as
		 * "Locations.RED_SPAWN.x" and so on.
		 */
		RED_SPAWN("RED_SPAWN"), BLUE_SPAWN("BLUE_SPAWN"), CHECKPOINT("CHECKPOINTS"), LOBBY("LOBBY");

		String type;

		LocationType(String value) {
			type = value;
		}

		@Override
		public String toString() {
			return type;
		}

		public static String toString(LocationType d) {
			return d.toString();
		}

		/**
		 * Matches the string form ignoring case, so "checkpoints" gives CHECKPOINT; returns null
		 * when no constant matches.
		 */
		public static LocationType fromString(String name) {
			for (LocationType d : LocationType.values()) {
				if (d.toString().equalsIgnoreCase(name))
					return d;
			}
			return null;
		}
	}

	/**
	 * When no matching file exists, gameFile and gamePoints are left null until create() is
	 * called.
	 */
	public GameArena(String map) {
		this.map = map;
		if (doesMapExists()) {
			this.gameFile = GameDataYaml.getMap(map);
			this.gamePoints = new ArrayList<>();
		}
	}

	/**
	 * Strips ".yml" and compares ignoring case, so a file "Desert.yml" matches map "desert". The
	 * maps folder must exist, since listFiles() returns null otherwise and the loop throws.
	 */
	public boolean doesMapExists() {
		File mapsFolder = new File(Main.get().getDataFolder() + File.separator + "maps");
		for (File s : mapsFolder.listFiles()) {
			if (s.getName().replace(".yml", "").equalsIgnoreCase(this.map)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the defaults (sign not set, 2 to 8 players, type CONQUER), saves them, then starts an
	 * empty point list.
	 */
	public void create() {
		gameFile = GameDataYaml.getMap(this.map);
		gameFile.add("Name", this.map);
		gameFile.add("Map.Sign.Name", this.map);
		gameFile.add("Arena.isSignSet", false);
		gameFile.add("Map.MinPlayers", 2);
		gameFile.add("Map.MaxPlayers", 8);
		gameFile.add("Map.Type", "CONQUER");
		gameFile.save();
		gamePoints = new ArrayList<>();
	}

	public String getName() {
		return this.map;
	}

	/**
	 * Only the world name and x, y, z of loc are stored, then the flag is raised so getSign() will
	 * rebuild the location.
	 */
	public void addSign(Sign sign, Location loc) {
		gameFile.set("Map.Sign.world", loc.getWorld().getName());
		gameFile.set("Map.Sign.x", loc.getX());
		gameFile.set("Map.Sign.y", loc.getY());
		gameFile.set("Map.Sign.z", loc.getZ());
		gameFile.set("Arena.isSignSet", true);
		gameFile.save();
	}

	/**
	 * Sets the coordinates to null and lowers the flag, so getSign() returns null afterwards.
	 */
	public void breakSign(Sign sign) {
		gameFile.set("Map.Sign.world", null);
		gameFile.set("Map.Sign.x", null);
		gameFile.set("Map.Sign.y", null);
		gameFile.set("Map.Sign.z", null);
		gameFile.set("Arena.isSignSet", false);
		gameFile.save();
	}

	public Location getSign() {
		if (!isSignSet()) {
			return null;
		}
		// Bukkit.getWorld gives null when the stored world is not loaded, so the Location may
		// carry no world.
		return new Location(Bukkit.getWorld(gameFile.getString("Map.Sign.world")),
				gameFile.getDouble("Map.Sign.x"), gameFile.getDouble("Map.Sign.y"), gameFile.getDouble("Map.Sign.z"));
	}

	public void updateSign() {
		if (getSign() == null) {
			return;
		}
		if (getSign().getBlock().getType() != Material.WALL_SIGN && getSign().getBlock().getType() != Material.SIGN_POST)
			return;
		Sign sign = (Sign) getSign().getBlock().getState();
		sign.getLocation().getChunk().load();

		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getSPConfig().signline1);
		String line2 = ChatColor.translateAlternateColorCodes('&', Main.getSPConfig().signline2);
		String line3 = ChatColor.translateAlternateColorCodes('&', Main.getSPConfig().signline3);
		String line4 = ChatColor.translateAlternateColorCodes('&', Main.getSPConfig().signline4);
		if (line2.contains("%state%")) {
			if (getGame().getState() == GameState.PRE_GAME) {
				line2 = line2.replaceAll("%state%", Main.getSPConfig().waitingSign);
			} else if (getGame().getState() == GameState.STARTING) {
				line2 = line2.replaceAll("%state%", Main.getSPConfig().startingSign);
			} else if (getGame().getState() == GameState.IN_GAME) {
				line2 = line2.replaceAll("%state%", Main.getSPConfig().ingameSign);
			} else if (getGame().getState() == GameState.ENDING) {
				line2 = line2.replaceAll("%state%", Main.getSPConfig().endingSign);
			} else if (getGame().getState() == GameState.RESTORING) {
				line2 = line2.replaceAll("%state%", Main.getSPConfig().resettingSign);
			}
		}
		if (line2.contains("%type%")) {
			line2 = line2.replace("%type%", getType().toString());
		}
		if (line3.contains("%players%")) {
			line3 = line3.replace("%players%", String.valueOf(getGame().getPlayers().size()));
		}
		if (line3.contains("%minplayers%")) {
			line3 = line3.replace("%minplayers%", String.valueOf(getGame().getMinPlayers()));
		}
		if (line3.contains("%maxplayers%")) {
			line3 = line3.replace("%maxplayers%", String.valueOf(getGame().getMaxPlayers()));
		}
		if (line3.contains("%mapname%")) {
			line3 = line3.replace("%mapname%", String.valueOf(getGame().getName()));
		}
		if (line3.contains("%type%")) {
			line3 = line3.replace("%type%", getType().toString());
		}
		if (line4.contains("%players%")) {
			line4 = line4.replace("%players%", String.valueOf(getGame().getPlayers().size()));
		}
		if (line4.contains("%minplayers%")) {
			line4 = line4.replace("%minplayers%", String.valueOf(getGame().getMinPlayers()));
		}
		if (line4.contains("%maxplayers%")) {
			line4 = line4.replace("%maxplayers%", String.valueOf(getGame().getMaxPlayers()));
		}
		if (line4.contains("%mapname%")) {
			line4 = line4.replace("%mapname%", String.valueOf(getGame().getName()));
		}
		if (line4.contains("%type%")) {
			line4 = line4.replace("%type%", getType().toString());
		}
		sign.setLine(0, Util.colorString(ChatColor.translateAlternateColorCodes('&', prefix)));
		sign.setLine(1, ChatColor.translateAlternateColorCodes('&', line2));
		sign.setLine(2, ChatColor.translateAlternateColorCodes('&', line3));
		sign.setLine(3, ChatColor.translateAlternateColorCodes('&', line4));

		// Pushes the edited lines from this block state snapshot back to the world; setLine alone
		// does not change the placed sign.
		sign.update();
	}

	public void setMinPlayers(int minPlayers) {
		gameFile.set("Map.MinPlayers", minPlayers);
		gameFile.save();
	}

	public void setMaxPlayers(int maxPlayers) {
		gameFile.set("Map.MaxPlayers", maxPlayers);
		gameFile.save();
	}

	public int getMinPlayers() {
		return gameFile.getInteger("Map.MinPlayers");
	}

	public int getMaxPlayers() {
		return gameFile.getInteger("Map.MaxPlayers");
	}

	/**
	 * Stores six keys per type, including pitch and yaw, so a teleport keeps the facing direction,
	 * then saves.
	 */
	public void setLocation(LocationType type, Location loc) {
		gameFile.set("Locations." + LocationType.toString(type) + ".world", loc.getWorld().getName());
		gameFile.set("Locations." + LocationType.toString(type) + ".x", loc.getX());
		gameFile.set("Locations." + LocationType.toString(type) + ".y", loc.getY());
		gameFile.set("Locations." + LocationType.toString(type) + ".z", loc.getZ());
		gameFile.set("Locations." + LocationType.toString(type) + ".pitch", loc.getPitch());
		gameFile.set("Locations." + LocationType.toString(type) + ".yaw", loc.getYaw());
		gameFile.save();
	}

	public Location getLocation(LocationType type) {
		String world = gameFile.getString("Locations." + LocationType.toString(type) + ".world");
		double x = gameFile.getDouble("Locations." + LocationType.toString(type) + ".x");
		double y = gameFile.getDouble("Locations." + LocationType.toString(type) + ".y");
		double z = gameFile.getDouble("Locations." + LocationType.toString(type) + ".z");

		float yaw = (float) gameFile.getDouble("Locations." + LocationType.toString(type) + ".yaw");
		float pitch = (float) gameFile.getDouble("Locations." + LocationType.toString(type) + ".pitch");
		// Bukkit's constructor takes yaw before pitch, matching the order read above.
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}

	/**
	 * Each stored string is parsed as JSON and turned into a Location, and a GamePoint is built
	 * around it for the given game.
	 */
	public void loadPoints(Game game) {
		List<String> points = gameFile.getStringList("Locations.checkpoints");
		gamePoints.clear();
		for (Iterator<String> iter = points.iterator(); iter.hasNext();) {
			JSONObject jsonObject = null;
			try {
				jsonObject = (JSONObject) new JSONParser().parse(iter.next());
			} catch (ParseException e) {
				e.printStackTrace();
				// A malformed entry ends loading at once; points added before it stay in the list.
				return;
			}
			Location l = LocationUtils.getLocation(jsonObject);
			GamePoint point = new GamePoint(game, l);
			// x and z run from -2 to 2, covering a 5 by 5 square of 25 blocks level with the
			// point's center, all set to wool with data 0.
			for (int x = -2; x < 3; x++) {
				for (int z = -2; z < 3; z++) {
					Block b = point.center.clone().add(x, 0, z).getBlock();
					b.setType(Material.WOOL);
					b.setData((byte) 0);
				}
			}
			gamePoints.add(point);
		}
	}

	/**
	 * Creates the list when the key is missing, appends the location serialized by LocationUtils,
	 * and writes the whole list back before saving.
	 */
	public void addCheckPoint(Location l) {
		if (!gameFile.contains("Locations.checkpoints")) {
			gameFile.createNewStringList("Locations.checkpoints", new ArrayList<>());
		}
		List<String> checkpoints = gameFile.getStringList("Locations.checkpoints");
		checkpoints.add(LocationUtils.saveLocation(l));
		gameFile.set("Locations.checkpoints", checkpoints);
		gameFile.save();
	}

	public List<GamePoint> getPoints() {
		return gamePoints;
	}

	/**
	 * Looked up through the game manager on each call instead of being cached.
	 */
	public Game getGame() {
		return Main.getGM().getGameFromName(this.map);
	}

	/**
	 * add() is used when the key is absent and set() when it exists, then the file is saved.
	 */
	public void setType(GameType t) {
		if (!gameFile.contains("Map.Type")) {
			gameFile.add("Map.Type", t.toString());
		} else {
			gameFile.set("Map.Type", t.toString());
		}
		gameFile.save();
	}

	/**
	 * Reading can modify the file: a missing type is written as CONQUER and saved before it is
	 * parsed.
	 */
	public GameType getType() {
		if (!gameFile.contains("Map.Type")) {
			gameFile.add("Map.Type", GameType.CONQUER.toString());
			gameFile.save();
		}
		return GameType.fromString(gameFile.getString("Map.Type"));
	}

	/**
	 * Uses the same matching as doesMapExists() and throws FileNotFoundException naming map plus
	 * ".yml" when no file matches.
	 */
	public File getGameFile() throws FileNotFoundException {
		File mapsFolder = new File(Main.get().getDataFolder() + File.separator + "maps");
		for (File s : mapsFolder.listFiles()) {
			if (s.getName().replace(".yml", "").equalsIgnoreCase(this.map)) {
				return s;
			}
		}
		throw new FileNotFoundException(this.map + ".yml");
	}

	/**
	 * Throws FileNotFoundException through getGameFile() when no file matches the map name.
	 */
	public void deleteArena() throws IOException {
		if (getGameFile().exists()) {
			getGameFile().delete();
		}
	}

	/**
	 * The flag is written by create(), addSign() and breakSign().
	 */
	public boolean isSignSet() {
		return gameFile.getBoolean("Arena.isSignSet");
	}

}
