// Stand-in for Bukkit 1.8's org.bukkit.plugin.PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private static final class Registration {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler handler;

		Registration(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.handler = method.getAnnotation(EventHandler.class);
		}
	}

	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Registration> registrations = new ArrayList<>();
	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void enablePlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
		if (plugin.isEnabled()) {
			return;
		}
		plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
		// Bukkit also unregisters the plugin's services and messaging channels on disable; this
		// stub only cancels its tasks and drops its handlers.
		Bukkit.getScheduler().cancelTasks(plugin);
		registrations.removeIf(r -> r.plugin == plugin);
	}

	/**
	 * Bukkit throws IllegalPluginAccessException for a plugin that is not enabled; this stub
	 * registers regardless.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		Set<Method> methods = new LinkedHashSet<>();
		for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				methods.add(m);
			}
		}
		for (Method m : methods) {
			if (m.getAnnotation(EventHandler.class) == null || m.isBridge() || m.isSynthetic()) {
				continue;
			}
			if (m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + m.toGenericString() + "\" in " + listener.getClass());
				continue;
			}
			m.setAccessible(true);
			registrations.add(new Registration(plugin, listener, m));
		}
		registrations.sort(Comparator.comparing(r -> r.handler.priority()));
	}

	public void callEvent(Event event) {
		for (Registration r : new ArrayList<>(registrations)) {
			if (!r.method.getParameterTypes()[0].isInstance(event) || !r.plugin.isEnabled()) {
				continue;
			}
			if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
				continue;
			}
			try {
				r.method.invoke(r.listener, event);
			} catch (InvocationTargetException ex) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getDescription().getFullName(), ex.getCause());
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}
}
