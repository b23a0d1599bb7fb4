// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketListener.
package com.comphenix.protocol.events;

import org.bukkit.plugin.Plugin;

/**
 * Sending side only here.
 */
public interface PacketListener {
	void onPacketSending(PacketEvent event);
	ListeningWhitelist getSendingWhitelist();
	Plugin getPlugin();
}
