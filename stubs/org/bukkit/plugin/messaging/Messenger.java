// Stand-in for Bukkit 1.8's org.bukkit.plugin.messaging.Messenger.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
	private final Set<String> outgoing = new HashSet<>();
	private final List<Object[]> incoming = new ArrayList<>();
	/**
	 * Bukkit rejects null or overlong channel names; this stub accepts any name.
	 */
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) { outgoing.add(plugin.getName() + "\0" + channel); }
	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) { return outgoing.contains(plugin.getName() + "\0" + channel); }

	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		incoming.add(new Object[] {plugin, channel, listener});
	}

	public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
		for (Object[] r : new ArrayList<>(incoming)) {
			if (r[1].equals(channel) && ((Plugin) r[0]).isEnabled()) {
				((PluginMessageListener) r[2]).onPluginMessageReceived(channel, source, message);
			}
		}
	}
}
