// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolManager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import org.bukkit.entity.Player;

/**
 * Only three of ProtocolLib's many manager methods are declared.
 */
public interface ProtocolManager {
	void sendServerPacket(Player receiver, PacketContainer packet) throws InvocationTargetException;
	void addPacketListener(PacketListener listener);
	void removePacketListener(PacketListener listener);
}
