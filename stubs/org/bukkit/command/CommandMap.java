// Stand-in for Bukkit 1.8's org.bukkit.command.CommandMap.
package org.bukkit.command;

public interface CommandMap {
	boolean register(String fallbackPrefix, Command command);
	boolean dispatch(CommandSender sender, String cmdLine) throws CommandException;
}
