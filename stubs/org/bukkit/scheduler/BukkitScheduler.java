// Stand-in for Bukkit 1.8's org.bukkit.scheduler.BukkitScheduler.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<>();
	private int nextId = 1;
	private long currentTick;

	private BukkitTask schedule(Plugin plugin, Runnable task, boolean sync, long delay, long period) {
		if (plugin == null || task == null) {
			throw new IllegalArgumentException("Plugin and task cannot be null");
		}
		if (!plugin.isEnabled()) {
			throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
		}
		BukkitTask t = new BukkitTask(nextId++, plugin, task, sync, currentTick + Math.max(1, delay), period == 0 ? 1 : period);
		tasks.add(t);
		return t;
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, true, 0, -1); }
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, -1); }
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, true, delay, period); }
	/**
	 * Tasks run on the heartbeat thread here whatever the sync flag; Bukkit runs asynchronous
	 * tasks on a separate thread pool.
	 */
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, false, 0, -1); }
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, false, delay, period); }

	public void cancelTask(int taskId) {
		for (BukkitTask t : tasks) {
			if (t.id == taskId) {
				t.cancel();
			}
		}
	}

	public void cancelTasks(Plugin plugin) {
		for (BukkitTask t : tasks) {
			if (t.owner == plugin) {
				t.cancel();
			}
		}
	}

	public void mainThreadHeartbeat(int tick) {
		currentTick = tick;
		while (true) {
			tasks.removeIf(t -> t.cancelled);
			BukkitTask next = null;
			for (BukkitTask t : tasks) {
				if (t.nextRun <= tick && (next == null || t.nextRun < next.nextRun || t.nextRun == next.nextRun && t.id < next.id)) {
					next = t;
				}
			}
			if (next == null) {
				return;
			}
			if (next.period > 0) {
				next.nextRun = tick + next.period;
			} else {
				next.cancelled = true;
			}
			try {
				next.task.run();
			} catch (Throwable ex) {
				Bukkit.getLogger().log(Level.WARNING, String.format("Task #%s for %s generated an exception", next.id, next.owner.getDescription().getFullName()), ex);
			}
		}
	}
}
