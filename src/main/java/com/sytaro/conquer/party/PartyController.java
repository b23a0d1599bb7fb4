/*
 * Keeps the static registry of parties keyed by owner and the pending invitations, and drives the
 * party lifecycle: create, invite, accept, kick, leave and disband. Membership lookups scan every
 * party's member list using the GamePlayer resolved from a player's UUID. An invite stores the
 * invitee against the inviter and starts a repeating task. That task either expires the invite or,
 * once accept has added the invitee, announces the new member and clears the pending entry. Both
 * invite and accept cap parties at five members.
 */
package com.sytaro.conquer.party;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Party Controller
 */
public class PartyController {

    /**
     * There is one entry per owner; Party.create fills it and delete removes it.
     */
    public static Map<Player, Party> partiesOwners = new HashMap<Player, Party>();
    /**
     * Maps an invited player to the player who invited them, until the invite task expires the
     * invite or sees the join.
     */
    public static Map<Player, Player> toAcceptQueue = new HashMap<>();

    public static boolean hasParty(Player p) {
        for (final Iterator<Party> it = partiesOwners.values().iterator(); it.hasNext(); ) {
            Party party = it.next();
            // This is true only when the player owns a party, not when they are merely a member.
            if (party.getOwner() == p) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInParty(GamePlayer gP) {
        for (final Iterator<Party> it = partiesOwners.values().iterator(); it.hasNext(); ) {
            Party party = it.next();
            if (party.getPlayers().contains(gP)) {
                return true;
            }
        }
        return false;
    }

    public static Party getPlayerParty(GamePlayer gP) {
        for (final Iterator<Party> it = partiesOwners.values().iterator(); it.hasNext(); ) {
            Party party = it.next();
            if (party.getPlayers().contains(gP)) {
                return party;
            }
        }
        return null;
    }

    public static Party create(Player owner) {
        Party party = new Party(owner);
        party.create(owner);
        // The owner is added as the first member, so membership lookups such as getPlayerParty
        // also find the owner's party.
        party.addPlayerToParty(owner);
        return party;
    }

    public static void delete(Player owner) {
        partiesOwners.get(owner).removePlayerToParty(owner);
        partiesOwners.remove(owner);
    }

    public static void getPlayersFromList(Player p) {
        for (final Iterator<GamePlayer> it = getPlayerParty(Main.getPM().getPlayer(p.getUniqueId())).getPlayers().iterator(); it.hasNext(); ) {
            p.sendMessage("§b" + it.next().getP().getName() + "§f, ");
        }
    }

    public static void kickPlayer(Player owner, Player toRemove) {
        Party party = getPlayerParty(Main.getPM().getPlayer(owner.getUniqueId()));
        party.removePlayerToParty(toRemove);
        toRemove.sendMessage(Util.colorString(Main.getSPConfig().partyKicked));
        party.sendPartyMessage(Util.colorString(Main.getSPConfig().partyKickedNotifier.replace("%player%", toRemove.getName()).replace("%owner%", owner.getName())));
    }

    public static void invite(final Player owner, final Player toInvite) {
        if (isInParty(Main.getPM().getPlayer(toInvite.getUniqueId()))) {
            owner.sendMessage(Util.colorString(Main.getSPConfig().partyAlreadyParty));
            return;
        }

        // When the party already has five members, the invite is refused before any message is
        // sent or queue entry is made.
        if (getPlayerParty(Main.getPM().getPlayer(owner.getUniqueId())).getPlayers().size() >= 5) {
            owner.sendMessage(Util.colorString(Main.getSPConfig().partyFull));
            return;
        }
        owner.sendMessage(Util.colorString(Main.getSPConfig().partyInviteNotifier.replace("%player%", toInvite.getName())));
        toInvite.sendMessage(Util.colorString(Main.getSPConfig().partyInvite.replace("%player%", owner.getName())));
        toAcceptQueue.put(toInvite, owner);
        // The task starts without delay and repeats every 20 ticks. After the 60th run, about a
        // minute at the normal 20 ticks per second, the invite expires.
        new BukkitRunnable() {
            int timer;

            @Override
            public void run() {
                timer++;
                if (timer == 60) {

                    cancel();
                    owner.sendMessage(Util.colorString(Main.getSPConfig().partyExpired));
                    toInvite.sendMessage(Util.colorString(Main.getSPConfig().partyExpiredNotifier.replace("%player%", owner.getName())));
                    toAcceptQueue.remove(toInvite);

                }
                // Detects that accept added the invitee to this owner's party, then stops the task
                // and tells every member.
                if (isInParty(Main.getPM().getPlayer(toInvite.getUniqueId())) && getPlayerParty(Main.getPM().getPlayer(toInvite.getUniqueId())).getOwner() == owner) {
                    cancel();
                    toAcceptQueue.remove(toInvite);
                    for (GamePlayer gP : getPlayerParty(Main.getPM().getPlayer(owner.getUniqueId())).getPlayers()) {
                        gP.getP().sendMessage(Util.colorString(Main.getSPConfig().partyJoined.replace("%player%", toInvite.getName())));
                    }
                }
            }
        }.runTaskTimer(Main.get(), 0, 20);
    }

    public static void accept(Player owner, Player invited) {

        // An invited player who owns a party is refused; if the inviter has no party, nothing is
        // added and no message is sent.
        if (hasParty(invited)) {
            invited.sendMessage(Util.colorString(Main.getSPConfig().partyAlreadyPartyWarn));
            return;
        }

        if (hasParty(owner)) {

            if (getPlayerParty(Main.getPM().getPlayer(owner.getUniqueId())).getPlayers().size() >= 5) {
                invited.sendMessage(Util.colorString(Main.getSPConfig().partyFull));
                return;
            }
            getPlayerParty(Main.getPM().getPlayer(owner.getUniqueId())).addPlayerToParty(invited);
        }
    }

    public static void removePlayer(Party party, Player p) {
        party.removePlayerToParty(p);
        party.sendPartyMessage(Util.colorString(Main.getSPConfig().partyLeft.replace("%player%", p.getName())));
    }

    public static void disbandParty(Party party) {
        // Iterate over a copy since members are removed from the party list
        for (final GamePlayer gp : new ArrayList<>(party.getPlayers())) {
            // The owner is skipped here and is removed from the list by delete, which also drops
            // the registry entry.
            if (gp.getP() != party.getOwner()) {
                party.removePlayerToParty(gp.getP());
            }
        }
        party.getOwner().sendMessage(Util.colorString(Main.getSPConfig().partyDisbanded));
        delete(party.getOwner());
    }

    public static void ownerQuit(Party party) {
        // Members are told first, so the message reaches the full member list before it is
        // emptied.
        party.sendPartyMessage(Util.colorString(Main.getSPConfig().partyLeftDisband));
        disbandParty(party);
    }
}
