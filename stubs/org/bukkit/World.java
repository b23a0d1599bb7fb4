// Stand-in for Bukkit 1.8's org.bukkit.World.
package org.bukkit;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Few of Bukkit's World methods here.
 */
public interface World {
	String getName();
	Location getSpawnLocation();
	Block getBlockAt(int x, int y, int z);
	Block getBlockAt(Location location);
	Chunk getChunkAt(Location location);
	List<Player> getPlayers();
	List<Entity> getEntities();
	<T extends Entity> T spawn(Location location, Class<T> clazz);
}
