// Stand-in for CraftBukkit 1.8's world for the host.
package standin.v1_8_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Blocks are created on first lookup and cached by coordinates; entities are the online players in
 * this world plus fireworks it spawned.
 */
public class StandinWorld implements World {
	private final StandinServer server;
	private final String name;
	private final Location spawn;
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Entity> fireworks = new ArrayList<>();

	StandinWorld(StandinServer server, String name, double x, double y, double z) {
		this.server = server;
		this.name = name;
		this.spawn = new Location(this, x, y, z);
	}

	@Override
	public String getName() { return name; }
	@Override
	public Location getSpawnLocation() { return spawn.clone(); }
	@Override
	public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, x, y, z)); }
	@Override
	public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }
	@Override
	public Chunk getChunkAt(Location location) { return new Chunk(this, location.getBlockX() >> 4, location.getBlockZ() >> 4); }

	@Override
	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		for (Player p : server.getOnlinePlayers()) {
			if (p.getWorld() == this) {
				list.add(p);
			}
		}
		return list;
	}

	@Override
	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<Entity>(getPlayers());
		list.addAll(fireworks);
		return list;
	}

	@Override
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		// Only firework types spawn here, others throw IllegalArgumentException; Bukkit's World
		// spawns most entity kinds.
		if (!clazz.isAssignableFrom(Firework.class)) {
			throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
		}
		Firework firework = new StandinFirework(location.clone());
		fireworks.add(firework);
		return clazz.cast(firework);
	}

	private final class StandinFirework implements Firework {
		private final int id = server.nextEntityId();
		private final UUID uuid = UUID.randomUUID();
		private Location location;
		private FireworkMeta meta = new FireworkMeta();

		StandinFirework(Location location) { this.location = location; }

		@Override
		public int getEntityId() { return id; }

		@Override
		public UUID getUniqueId() { return uuid; }

		@Override
		public Location getLocation() { return location.clone(); }

		@Override
		public World getWorld() { return StandinWorld.this; }

		@Override
		public boolean teleport(Location to) {
			location = to.clone();
			return true;
		}

		@Override
		public FireworkMeta getFireworkMeta() { return meta.clone(); }

		@Override
		public void setFireworkMeta(FireworkMeta meta) {
			this.meta = meta.clone();
			// Unlike Bukkit, this also prints the effect types and location.
			StringBuilder types = new StringBuilder();
			meta.getEffects().forEach(e -> types.append(types.length() == 0 ? "" : "+").append(e.getType()));
			server.print("firework " + (types.length() == 0 ? "NONE" : types) + " at " + StandinServer.coords(location));
		}
	}
}
