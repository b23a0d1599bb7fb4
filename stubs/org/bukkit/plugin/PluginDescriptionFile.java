// Stand-in for Bukkit 1.8's org.bukkit.plugin.PluginDescriptionFile.
package org.bukkit.plugin;

public final class PluginDescriptionFile {
	private final String name, version, main;

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		this.name = pluginName;
		this.version = pluginVersion;
		this.main = mainClass;
	}

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getFullName() { return name + " v" + version; }
}
