// Stand-in for ProtocolLib's com.comphenix.protocol.PacketType.
package com.comphenix.protocol;

public class PacketType {
	public static class Play {
		/**
		 * Only two server packet types are defined here; ProtocolLib defines all of them.
		 */
		public static class Server {
			public static final PacketType ENTITY_EQUIPMENT = new PacketType("ENTITY_EQUIPMENT", 0x04);
			public static final PacketType TITLE = new PacketType("TITLE", 0x45);
		}
	}

	private final String name;
	private final int currentId;

	public PacketType(String name, int currentId) {
		this.name = name;
		this.currentId = currentId;
	}

	public String name() { return name; }
	@Override
	public String toString() { return "Play.Server." + name + "[" + currentId + "]"; }
}
