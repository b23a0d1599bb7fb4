// Stand-in for Bukkit 1.8's org.bukkit.SkullType.
package org.bukkit;

public enum SkullType {
	SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER
}
