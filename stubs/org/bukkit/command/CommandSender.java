// Stand-in for Bukkit 1.8's org.bukkit.command.CommandSender.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
	String getName();
	boolean isOp();
	boolean hasPermission(String name);
}
