// Stand-in for Bukkit 1.8's org.bukkit.command.Command.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private final String name;
	private String label;
	protected String description;
	protected String usageMessage;
	private List<String> aliases;
	protected Command(String name) { this(name, "", "/" + name, new ArrayList<String>()); }

	protected Command(String name, String description, String usageMessage, List<String> aliases) {
		this.name = name;
		this.label = name;
		this.description = description;
		this.usageMessage = usageMessage;
		this.aliases = aliases;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
	public String getName() { return name; }
	public String getLabel() { return label; }

	/**
	 * Always relabels and returns true, while Bukkit returns false and keeps the label once the
	 * command is registered.
	 */
	public boolean setLabel(String name) {
		this.label = name;
		return true;
	}

	public List<String> getAliases() { return aliases; }
	public String getDescription() { return description; }
}
