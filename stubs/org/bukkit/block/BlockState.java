// Stand-in for Bukkit 1.8's org.bukkit.block.BlockState.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {
	protected final Block block;
	private Material type;
	/**
	 * No data accessors here; update writes back the value copied at creation.
	 */
	private byte data;

	BlockState(Block block) {
		this.block = block;
		this.type = block.type;
		this.data = block.data;
	}

	public Block getBlock() { return block; }
	public World getWorld() { return block.getWorld(); }
	public Location getLocation() { return block.getLocation(); }
	public int getX() { return block.getX(); }
	public int getY() { return block.getY(); }
	public int getZ() { return block.getZ(); }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public boolean update() { return update(false); }

	public boolean update(boolean force) {
		if (block.type != type && !force) {
			return false;
		}
		block.set(type, data);
		return true;
	}
}
