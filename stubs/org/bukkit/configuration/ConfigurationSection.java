// Stand-in for Bukkit 1.8's org.bukkit.configuration.ConfigurationSection.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	/**
	 * Sections here keep no parent, name or path, unlike Bukkit's MemorySection.
	 */
	protected final Map<String, Object> map = new LinkedHashMap<>();

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				for (String sub : ((ConfigurationSection) e.getValue()).getKeys(true)) {
					keys.add(e.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	public boolean contains(String path) { return get(path) != null; }
	/**
	 * Root configuration defaults are never consulted here, unlike Bukkit's MemorySection. A
	 * missing path therefore gives null, and contains is false for it.
	 */
	public Object get(String path) { return get(path, null); }

	public Object get(String path, Object def) {
		Object current = this;
		for (String key : path.split("\\.")) {
			if (key.isEmpty()) {
				continue;
			}
			if (!(current instanceof ConfigurationSection)) {
				return def;
			}
			current = ((ConfigurationSection) current).map.get(key);
		}
		return current == null ? def : current;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		ConfigurationSection section = this;
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.map.get(keys[i]);
			if (!(next instanceof ConfigurationSection)) {
				if (value == null) {
					return;
				}
				next = new ConfigurationSection();
				section.map.put(keys[i], next);
			}
			section = (ConfigurationSection) next;
		}
		if (value == null) {
			section.map.remove(keys[keys.length - 1]);
		} else {
			section.map.put(keys[keys.length - 1], value);
		}
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object val = get(path);
		return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
	}

	public String getString(String path) { return getString(path, null); }

	public String getString(String path, String def) {
		Object val = get(path, def);
		return val != null ? val.toString() : def;
	}

	public int getInt(String path) { return getInt(path, 0); }

	public int getInt(String path, int def) {
		Object val = get(path);
		return val instanceof Number ? ((Number) val).intValue() : def;
	}

	public double getDouble(String path) { return getDouble(path, 0); }

	public double getDouble(String path, double def) {
		Object val = get(path);
		return val instanceof Number ? ((Number) val).doubleValue() : def;
	}

	public boolean getBoolean(String path) { return getBoolean(path, false); }

	public boolean getBoolean(String path, boolean def) {
		Object val = get(path);
		return val instanceof Boolean ? (Boolean) val : def;
	}

	public List<?> getList(String path) {
		Object val = get(path);
		return val instanceof List ? (List<?>) val : null;
	}

	public List<String> getStringList(String path) {
		List<?> list = getList(path);
		List<String> result = new ArrayList<>();
		if (list != null) {
			for (Object o : list) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					result.add(String.valueOf(o));
				}
			}
		}
		return result;
	}
}
