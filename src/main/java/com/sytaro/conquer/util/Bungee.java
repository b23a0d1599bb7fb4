/*
 * Sends BungeeCord plugin messages: connect asks the proxy to move a player to a named server, and
 * update forwards this server's game status to the configured lobby server on a Conquer
 * subchannel.
 */
package com.sytaro.conquer.util;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.Game;
import com.google.common.collect.Iterables;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Bungee {

    public static void connect(Player player, String server) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF("Connect");
        out.writeUTF(server);
        player.sendPluginMessage(Main.get(), "BungeeCord", out.toByteArray());
    }

    public static void update(Game game) {
        // Plugin messages travel through a player's connection, so with nobody online no status is
        // sent and the update is dropped.
        Player player = Iterables.getFirst(Bukkit.getOnlinePlayers(), null);
        if (player == null) {
            return;
        }
        ByteArrayDataOutput status = ByteStreams.newDataOutput();
        status.writeUTF(Main.getSPConfig().bungeeName);
        status.writeUTF(game.getName());
        status.writeUTF(game.getState().toString());
        // The payload holds bungee name, game name, state, player count and max players in that
        // order, and a receiver has to read it back in the same order.
        status.writeInt(game.getPlayers().size());
        status.writeInt(game.getMaxPlayers());
        byte[] data = status.toByteArray();

        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF("Forward");
        out.writeUTF(Main.getSPConfig().bungeeLobby);
        out.writeUTF("Conquer");
        // Forward takes the payload length as a short followed by the payload bytes.
        out.writeShort(data.length);
        out.write(data);
        player.sendPluginMessage(Main.get(), "BungeeCord", out.toByteArray());
    }
}
