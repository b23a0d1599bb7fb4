// Stand-in for Bukkit 1.8's org.bukkit.plugin.ServicesManager.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	/**
	 * Keeps one provider per service; Bukkit keeps every registered provider.
	 */
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		RegisteredServiceProvider<?> old = providers.get(service);
		if (old == null || old.getPriority().compareTo(priority) <= 0) {
			providers.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
		}
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return (RegisteredServiceProvider<T>) providers.get(service); }
}
