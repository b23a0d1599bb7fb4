// Stand-in for ProtocolLib's com.comphenix.protocol.wrappers.EnumWrappers.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {
	public enum TitleAction {
		TITLE, SUBTITLE, TIMES, CLEAR, RESET
	}

	private EnumWrappers() {}
}
