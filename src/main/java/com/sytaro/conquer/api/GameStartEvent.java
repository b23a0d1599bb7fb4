/*
 * Tells listeners that a game has started and carries that game. Bukkit registers listeners on the
 * static handler list that both accessors return.
 */
package com.sytaro.conquer.api;

import com.sytaro.conquer.game.Game;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GameStartEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final Game game;

	public GameStartEvent(Game game) {
		this.game = game;
	}

	public Game getGame() {
		return game;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
