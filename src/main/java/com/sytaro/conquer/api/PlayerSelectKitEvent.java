/*
 * Announces that a game player chose a kit and passes both. The fields have no setters, so
 * listeners can read the kit but not swap it, and the handler list is static as Bukkit requires.
 */
package com.sytaro.conquer.api;

import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.kit.GameKit;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerSelectKitEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private GameKit kit;
	private GamePlayer gamePlayer;

	public PlayerSelectKitEvent(GameKit kit, GamePlayer gamePlayer) {
		this.kit = kit;
		this.gamePlayer = gamePlayer;
	}

	public GameKit getKit() {
		return kit;
	}

	public GamePlayer getGamePlayer() {
		return gamePlayer;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
