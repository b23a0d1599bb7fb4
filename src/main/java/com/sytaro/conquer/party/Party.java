/*
 * Holds one party: its owner, its member list of GamePlayer objects and a per-Player flag map. The
 * party becomes visible to PartyController only after create registers it under the owner. Members
 * are added and removed by looking up each Player's GamePlayer through the player manager. The
 * game helpers move the whole member list into or out of a match together.
 */
package com.sytaro.conquer.party;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * A party
 */
public class Party {

    private Player owner;

    private List<GamePlayer> players = new ArrayList<GamePlayer>();
    /**
     * This map is kept apart from the member list, and setInParty and inParty read and write only
     * this map. A player with no entry counts as not in the party.
     */
    private Map<Player, Boolean> inParty = new HashMap<>();

    public Party(Player owner) {
        setOwner(owner);
    }

    public void create(Player owner) {
        PartyController.partiesOwners.put(owner, this);
    }

    public void addPlayerToParty(Player p) {
        players.add(Main.getPM().getPlayer(p.getUniqueId()));
    }

    public void removePlayerToParty(Player p) {
        players.remove(Main.getPM().getPlayer(p.getUniqueId()));
    }

    /**
     * Teleport to a game world
     */
    public void teleportAllToGame(Game game) {
        // Capacity counts every member, even those already in a game: with 10 slots, 7 taken and 4
        // members, 11 exceeds 10, so only the owner is told the game is full.
        if (game.getMaxPlayers() >= game.getPlayers().size() + players.size()) {
            for (final Iterator<GamePlayer> it = players.iterator(); it.hasNext(); ) {
                GamePlayer gp = it.next();
                if (!gp.isInGame()) {
                    game.addPlayer(gp);
                }
            }
        } else {
            owner.sendMessage(Util.colorString(Main.getSPConfig().partyGameFull));
        }
    }

    public void removeAllFromGame(Game game) {
        for (final Iterator<GamePlayer> it = players.iterator(); it.hasNext(); ) {
            GamePlayer gp = it.next();
            if (gp.isInGame()) {
                game.removePlayer(gp, false);
            }
        }
    }

    /**
     * Get the owner of the party
     */
    public Player getOwner() {
        return owner;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    public void setInParty(Player p, boolean x) {
        inParty.put(p, x);
    }

    public boolean inParty(Player p) {
        if (inParty.containsKey(p) && inParty.get(p) == true) {
            return true;
        }

        return false;
    }

    public List<GamePlayer> getPlayers() {
        return players;
    }

    public void sendPartyMessage(final String message) {
        for (GamePlayer gp : getPlayers()) {
            gp.getP().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }
}
