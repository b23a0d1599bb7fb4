// Stand-in for Bukkit 1.8's org.bukkit.command.SimpleCommandMap.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {
	protected final Map<String, Command> knownCommands = new HashMap<>();
	private final Server server;
	/**
	 * Starts empty, unlike Bukkit's map, which registers built-ins such as version and plugins.
	 */
	public SimpleCommandMap(Server server) { this.server = server; }

	@Override
	public boolean register(String fallbackPrefix, Command command) {
		String prefix = fallbackPrefix.toLowerCase().trim();
		boolean registered = add(command.getName(), prefix, command, false);
		for (String alias : command.getAliases()) {
			add(alias, prefix, command, true);
		}
		if (!registered) {
			command.setLabel(prefix + ":" + command.getName());
		}
		return registered;
	}

	private boolean add(String label, String prefix, Command command, boolean alias) {
		label = label.toLowerCase().trim();
		knownCommands.put(prefix + ":" + label, command);
		if (knownCommands.containsKey(label) && (alias || knownCommands.get(label).getLabel().equals(label))) {
			return false;
		}
		knownCommands.put(label, command);
		return true;
	}

	@Override
	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		if (args.length == 0) {
			return false;
		}
		String label = args[0].toLowerCase();
		Command target = getCommand(label);
		if (target == null) {
			return false;
		}
		try {
			target.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
		} catch (CommandException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
		}
		return true;
	}

	public Command getCommand(String name) { return knownCommands.get(name.toLowerCase()); }
}
