// Stand-in for Bukkit 1.8's org.bukkit.entity.Entity.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	int getEntityId();
	UUID getUniqueId();
	Location getLocation();
	World getWorld();
	boolean teleport(Location location);
}
