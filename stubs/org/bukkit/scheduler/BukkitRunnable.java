// Stand-in for Bukkit 1.8's org.bukkit.scheduler.BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;
	public synchronized void cancel() throws IllegalStateException { Bukkit.getScheduler().cancelTask(getTaskId()); }

	public synchronized BukkitTask runTask(Plugin plugin) {
		checkState();
		return task = Bukkit.getScheduler().runTask(plugin, this);
	}

	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
		checkState();
		return task = Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
	}

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		checkState();
		return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		checkState();
		return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		checkState();
		return task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
	}

	public synchronized int getTaskId() throws IllegalStateException {
		if (task == null) {
			throw new IllegalStateException("Not scheduled yet");
		}
		return task.getTaskId();
	}

	private void checkState() {
		if (task != null) {
			throw new IllegalStateException("Already scheduled as " + task.getTaskId());
		}
	}
}
