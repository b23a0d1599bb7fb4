// Stand-in for ProtocolLib's com.comphenix.protocol.events.ListeningWhitelist.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds types only, without ProtocolLib's listener priority.
 */
public class ListeningWhitelist {
	private final Set<PacketType> types;
	ListeningWhitelist(PacketType... types) { this.types = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(types))); }
	public Set<PacketType> getTypes() { return types; }
}
