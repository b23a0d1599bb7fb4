/*
 * Places a player skull on the block above a leaderboard sign and sets its owner to the given
 * name.
 */
package com.sytaro.conquer.leaderboards;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.Skull;

public class LeaderboardHead {

	public static void update(Block signBlock, Sign sign, String player) {
		Block head = signBlock.getRelative(BlockFace.UP);
		head.setType(Material.SKULL);
		head.setData((byte) 1);
		Skull skull = (Skull) head.getState();
		skull.setSkullType(SkullType.PLAYER);
		skull.setOwner(player);
		// update writes the skull type and owner back to the block in the world.
		skull.update();
	}
}
