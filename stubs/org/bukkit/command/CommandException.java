// Stand-in for Bukkit 1.8's org.bukkit.command.CommandException.
package org.bukkit.command;

public class CommandException extends RuntimeException {
	public CommandException(String msg, Throwable cause) { super(msg, cause); }
}
