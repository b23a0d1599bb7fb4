// Stand-in for ProtocolLib's packet manager for the host.
package standin.v1_8_R3;

import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.entity.Player;

public class StandinProtocolManager implements ProtocolManager {
	private final StandinServer server;
	private final List<PacketListener> listeners = new ArrayList<>();
	StandinProtocolManager(StandinServer server) { this.server = server; }
	@Override
	public void sendServerPacket(Player receiver, PacketContainer packet) { send((StandinPlayer) receiver, packet); }

	void send(StandinPlayer receiver, PacketContainer packet) {
		PacketEvent event = PacketEvent.fromServer(this, packet, receiver);
		// Listeners run in the order they were added; ProtocolLib orders them by listener
		// priority.
		for (PacketListener listener : new ArrayList<>(listeners)) {
			if (listener.getSendingWhitelist().getTypes().contains(packet.getType())) {
				try {
					listener.onPacketSending(event);
				} catch (Throwable ex) {
					server.getLogger().log(Level.SEVERE, "[ProtocolLib] Unhandled exception occured in onPacketSending(PacketEvent) for " + listener.getPlugin().getName(), ex);
				}
			}
		}
		if (!event.isCancelled() && receiver.isOnline()) {
			server.deliver(receiver, event.getPacket());
		}
	}

	@Override
	public void addPacketListener(PacketListener listener) { listeners.add(listener); }
	@Override
	public void removePacketListener(PacketListener listener) { listeners.remove(listener); }
}
