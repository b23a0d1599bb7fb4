/*
 * Scheduled task that hands its stored team string to the subclass's onUpdate on each run.
 */
package com.sytaro.conquer.game;

import org.bukkit.scheduler.BukkitRunnable;

public abstract class TeamRunnable extends BukkitRunnable {

	String team;

	public TeamRunnable(String team) {
		this.team = team;
	}

	public void run() {
		onUpdate(team);
	}

	public abstract void onUpdate(String team);
}
