/*
 * Sends a title and subtitle to one player as three ProtocolLib title packets, and sends nothing
 * when titles are off in the config. The timing packet goes first, carrying fade-in, stay and
 * fade-out from the config, then the title text and the subtitle text, both colour-formatted.
 */
package com.sytaro.conquer.util;

import com.sytaro.conquer.Main;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public class Title {

	public static void sendFormatted(Player player, String title, String subtitle) {
		if (!Main.getSPConfig().titles) {
			return;
		}
		PacketContainer times = new PacketContainer(PacketType.Play.Server.TITLE);
		times.getTitleActions().write(0, EnumWrappers.TitleAction.TIMES);
		times.getIntegers().write(0, Main.getSPConfig().fadeIn);
		times.getIntegers().write(1, Main.getSPConfig().stay);
		times.getIntegers().write(2, Main.getSPConfig().fadeOut);

		PacketContainer titlePacket = new PacketContainer(PacketType.Play.Server.TITLE);
		titlePacket.getTitleActions().write(0, EnumWrappers.TitleAction.TITLE);
		titlePacket.getChatComponents().write(0, WrappedChatComponent.fromText(Util.colorString(title)));

		PacketContainer subtitlePacket = new PacketContainer(PacketType.Play.Server.TITLE);
		subtitlePacket.getTitleActions().write(0, EnumWrappers.TitleAction.SUBTITLE);
		subtitlePacket.getChatComponents().write(0, WrappedChatComponent.fromText(Util.colorString(subtitle)));

		ProtocolManager manager = ProtocolLibrary.getProtocolManager();
		// The times packet is sent first so the title shown next uses these timings.
		try {
			manager.sendServerPacket(player, times);
			manager.sendServerPacket(player, titlePacket);
			manager.sendServerPacket(player, subtitlePacket);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
