// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketEvent.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.EventObject;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PacketEvent extends EventObject implements Cancellable {
	private PacketContainer packet;
	private final Player player;
	private boolean cancel;

	/**
	 * Only server-side events exist here; ProtocolLib also builds client-side ones through
	 * fromClient.
	 */
	private PacketEvent(Object source, PacketContainer packet, Player player) {
		super(source);
		this.packet = packet;
		this.player = player;
	}

	public static PacketEvent fromServer(Object source, PacketContainer packet, Player recipient) { return new PacketEvent(source, packet, recipient); }
	public PacketContainer getPacket() { return packet; }
	public void setPacket(PacketContainer packet) { this.packet = packet; }
	public Player getPlayer() { return player; }
	@Override
	public boolean isCancelled() { return cancel; }
	@Override
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
