// Stand-in for Bukkit 1.8's org.bukkit.block.Skull.
package org.bukkit.block;

import org.bukkit.SkullType;

public class Skull extends BlockState {
	private SkullType skullType;
	private String owner;

	Skull(Block block) {
		super(block);
		skullType = block.skullType;
		owner = block.owner;
	}

	public SkullType getSkullType() { return skullType; }
	public void setSkullType(SkullType skullType) { this.skullType = skullType; }
	public String getOwner() { return owner; }

	public boolean setOwner(String name) {
		if (name == null || name.length() > 16) {
			return false;
		}
		// Names up to 16 characters succeed here without any profile lookup.
		owner = name;
		skullType = SkullType.PLAYER;
		return true;
	}

	@Override
	public boolean update(boolean force) {
		if (!super.update(force)) {
			return false;
		}
		block.skullType = skullType;
		block.owner = owner;
		return true;
	}
}
