// Stand-in for Bukkit 1.8's org.bukkit.configuration.file.YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public String saveToString() {
		// Uses a fixed indent of 2 and writes no header, while Bukkit takes the indent from
		// options() and writes the header.
		DumperOptions options = new DumperOptions();
		options.setIndent(2);
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String dump = new Yaml(options).dump(toMap(this));
		return dump.equals("{}\n") ? "" : dump;
	}

	private static Map<String, Object> toMap(ConfigurationSection section) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String key : section.getKeys(false)) {
			Object val = section.get(key);
			out.put(key, val instanceof ConfigurationSection ? toMap((ConfigurationSection) val) : val);
		}
		return out;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object input;
		try {
			input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		map.clear();
		if (input == null) {
			return;
		}
		if (!(input instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		fill(this, (Map<?, ?>) input);
	}

	private static void fill(ConfigurationSection section, Map<?, ?> input) {
		for (Map.Entry<?, ?> e : input.entrySet()) {
			String key = e.getKey().toString();
			if (e.getValue() instanceof Map) {
				fill(section.createSection(key), (Map<?, ?>) e.getValue());
			} else {
				section.set(key, e.getValue());
			}
		}
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException ignored) {
		} catch (IOException | InvalidConfigurationException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, ex);
		}
		return config;
	}
}
