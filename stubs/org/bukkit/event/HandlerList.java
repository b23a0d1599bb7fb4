// Stand-in for Bukkit 1.8's org.bukkit.event.HandlerList.
package org.bukkit.event;

public class HandlerList {
}
