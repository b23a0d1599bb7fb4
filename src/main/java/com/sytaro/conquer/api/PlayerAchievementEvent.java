/*
 * Tells listeners that a Bukkit player reached an achievement of the given type. Like the other
 * events here, it keeps one static handler list for getHandlers and getHandlerList.
 */
package com.sytaro.conquer.api;

import com.sytaro.conquer.achievement.AchievementType;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerAchievementEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final Player player;
	private final AchievementType type;

	public PlayerAchievementEvent(Player player, AchievementType type) {
		this.player = player;
		this.type = type;
	}

	public Player getPlayer() {
		return player;
	}

	public AchievementType getType() {
		return type;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
