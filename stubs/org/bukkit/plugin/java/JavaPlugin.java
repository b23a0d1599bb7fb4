// Stand-in for Bukkit 1.8's org.bukkit.plugin.java.JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

public abstract class JavaPlugin implements Plugin {
	private boolean isEnabled;
	private Server server;
	private File dataFolder;
	private PluginDescriptionFile description;
	private Logger logger;

	/**
	 * Bukkit fills these through its plugin class loader; in this stub they stay null until init
	 * runs.
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = new PluginLogger(this);
	}

	@Override
	public final File getDataFolder() { return dataFolder; }
	@Override
	public final Server getServer() { return server; }
	@Override
	public final boolean isEnabled() { return isEnabled; }
	@Override
	public final PluginDescriptionFile getDescription() { return description; }
	@Override
	public final String getName() { return description.getName(); }
	@Override
	public Logger getLogger() { return logger; }

	@Override
	public InputStream getResource(String filename) {
		try {
			URL url = getClass().getClassLoader().getResource(filename);
			if (url == null) {
				return null;
			}
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}

	@Override
	public void saveResource(String resourcePath, boolean replace) {
		if (resourcePath == null || resourcePath.isEmpty()) {
			throw new IllegalArgumentException("ResourcePath cannot be null or empty");
		}
		resourcePath = resourcePath.replace('\\', '/');
		InputStream in = getResource(resourcePath);
		if (in == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
		}
		File outFile = new File(dataFolder, resourcePath);
		outFile.getParentFile().mkdirs();
		try (InputStream input = in) {
			if (!outFile.exists() || replace) {
				Files.copy(input, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
			}
		} catch (IOException ex) {
			logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
		}
	}

	/**
	 * Public here, whereas Bukkit declares it protected and enables plugins through the plugin
	 * loader.
	 */
	public final void setEnabled(boolean enabled) {
		if (isEnabled != enabled) {
			isEnabled = enabled;
			if (isEnabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	@Override
	public void onEnable() {}
	@Override
	public void onDisable() {}
}
