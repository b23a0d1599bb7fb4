/*
 * Reports a kill inside a game to listeners, with the killer, the player who died and their game.
 * One static handler list serves every instance, as Bukkit requires.
 */
package com.sytaro.conquer.api;

import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.game.GamePlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GamePlayerDeathEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final GamePlayer killer;
	/**
	 * The victim; getDeath returns this player.
	 */
	private final GamePlayer death;
	private final Game game;

	public GamePlayerDeathEvent(GamePlayer killer, GamePlayer death, Game game) {
		this.killer = killer;
		this.death = death;
		this.game = game;
	}

	public GamePlayer getKiller() {
		return killer;
	}

	public GamePlayer getDeath() {
		return death;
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
