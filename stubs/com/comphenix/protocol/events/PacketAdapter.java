// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketAdapter.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
	protected Plugin plugin;
	/**
	 * Has no receiving whitelist or priority, unlike ProtocolLib's adapter.
	 */
	private final ListeningWhitelist sendingWhitelist;

	public PacketAdapter(Plugin plugin, PacketType... types) {
		this.plugin = plugin;
		this.sendingWhitelist = new ListeningWhitelist(types);
	}

	@Override
	public void onPacketSending(PacketEvent event) {}
	@Override
	public ListeningWhitelist getSendingWhitelist() { return sendingWhitelist; }
	@Override
	public Plugin getPlugin() { return plugin; }
}
