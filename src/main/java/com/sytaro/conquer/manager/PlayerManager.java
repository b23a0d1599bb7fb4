/*
 * Tracks one GamePlayer per online player, keyed by UUID, and writes them through the plugin
 * storage. The constructor registers everyone already online, and addPlayer and removePlayer
 * follow later arrivals and departures. shutdown saves every entry before clearing the map.
 */
package com.sytaro.conquer.manager;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.GamePlayer;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Gerenciador de jogadores online
 */
public class PlayerManager {

    private final Map<UUID, GamePlayer> onlinePlayers = Maps.newHashMap();

    public PlayerManager() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            addPlayer(player.getUniqueId());
        }
    }

    public void addPlayer(UUID uuid) {
        // The guard makes a repeated add keep the existing GamePlayer and its state instead of
        // replacing it.
        if (!this.onlinePlayers.containsKey(uuid)) {
            GamePlayer gamePlayer = new GamePlayer(uuid);
            this.onlinePlayers.put(uuid, gamePlayer);
        }
    }

    public void removePlayer(UUID uuid) {
        // The player is saved before the entry is dropped, so their data is written while it is
        // still in the map.
        update(getPlayer(uuid));
        if (this.onlinePlayers.containsKey(uuid)) {
            this.onlinePlayers.remove(uuid);
        }
    }

    public GamePlayer getPlayer(UUID uuid) {
        return this.onlinePlayers.get(uuid);
    }

    public GamePlayer getPlayer(String name) {
        // This is a linear scan with a case-sensitive name match, and it returns null when no
        // online player has that name.
        for (GamePlayer gPlayer : this.onlinePlayers.values()) {
            if (gPlayer.getName().equals(name)) {
                return gPlayer;
            }
        }
        return null;
    }

    public Collection<GamePlayer> getAll() {
        return this.onlinePlayers.values();
    }

    public void shutdown() {
        for (GamePlayer gp : getAll()) {
            Main.getStorage().savePlayer(gp);
        }

        this.onlinePlayers.clear();
    }

    public void updateAll() {
        for (GamePlayer gp : getAll()) {
            Main.getStorage().savePlayer(gp);
        }
    }

    public void update(GamePlayer gp) {
        Main.getStorage().savePlayer(gp);
    }
}
