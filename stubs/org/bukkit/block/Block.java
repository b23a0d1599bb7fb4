// Stand-in for Bukkit 1.8's org.bukkit.block.Block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	Material type = Material.AIR;
	byte data;
	String[] lines = {"", "", "", ""};
	SkullType skullType = SkullType.SKELETON;
	String owner;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return type; }
	public byte getData() { return data; }
	public void setType(Material type) { set(type, (byte) 0); }
	public void setData(byte data) { this.data = data; }

	/**
	 * applyPhysics is ignored here, while Bukkit runs block physics when it is true.
	 */
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		Material m = Material.getMaterial(type);
		if (m == null || !m.isBlock()) {
			return false;
		}
		set(m, data);
		return true;
	}

	void set(Material type, byte data) {
		if (type != this.type) {
			lines = new String[] {"", "", "", ""};
			skullType = SkullType.SKELETON;
			owner = null;
		}
		this.type = type;
		this.data = data;
	}

	public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }
	public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }

	public BlockState getState() {
		if (type == Material.WALL_SIGN || type == Material.SIGN_POST) {
			return new Sign(this);
		}
		return type == Material.SKULL ? new Skull(this) : new BlockState(this);
	}

	/**
	 * Sets air without dropping items, unlike Bukkit, which drops the block's items.
	 */
	public boolean breakNaturally() {
		if (type == Material.AIR) {
			return false;
		}
		set(Material.AIR, (byte) 0);
		return true;
	}
}
