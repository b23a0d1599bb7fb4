// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolLibrary.
package com.comphenix.protocol;

public class ProtocolLibrary {
	private static ProtocolManager manager;
	/**
	 * Null until init runs, unlike ProtocolLib, where the plugin supplies it.
	 */
	public static ProtocolManager getProtocolManager() { return manager; }
	public static void init(ProtocolManager protocolManager) { manager = protocolManager; }
}
