// Stand-in for Bukkit 1.8's org.bukkit.Chunk.
package org.bukkit;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getZ() { return z; }
	/**
	 * Always loaded here, unlike Bukkit, which reports the chunk's real state.
	 */
	public boolean isLoaded() { return true; }
	public boolean load() { return true; }
}
