// Stand-in for Bukkit 1.8's org.bukkit.plugin.IllegalPluginAccessException.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
	public IllegalPluginAccessException(String msg) { super(msg); }
}
