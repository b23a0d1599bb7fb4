// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketContainer.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class PacketContainer {
	private final PacketType type;
	/**
	 * Every packet type here has fixed slots: three integers and one each of item, title action
	 * and component. ProtocolLib sizes them from the real packet.
	 */
	private final Object[] integers = new Object[3];
	private final Object[] items = new Object[1];
	private final Object[] titleActions = new Object[1];
	private final Object[] chatComponents = new Object[1];

	public PacketContainer(PacketType type) {
		this.type = type;
		for (int i = 0; i < integers.length; i++) {
			integers[i] = 0;
		}
	}

	public PacketType getType() { return type; }

	public PacketContainer deepClone() {
		PacketContainer clone = new PacketContainer(type);
		System.arraycopy(integers, 0, clone.integers, 0, integers.length);
		for (int i = 0; i < items.length; i++) {
			clone.items[i] = items[i] == null ? null : ((ItemStack) items[i]).clone();
		}
		System.arraycopy(titleActions, 0, clone.titleActions, 0, titleActions.length);
		System.arraycopy(chatComponents, 0, clone.chatComponents, 0, chatComponents.length);
		return clone;
	}
	public StructureModifier<Integer> getIntegers() { return new StructureModifier<>(integers); }
	public StructureModifier<ItemStack> getItemModifier() { return new StructureModifier<>(items); }
	public StructureModifier<EnumWrappers.TitleAction> getTitleActions() { return new StructureModifier<>(titleActions); }
	public StructureModifier<WrappedChatComponent> getChatComponents() { return new StructureModifier<>(chatComponents); }

	public StructureModifier<Entity> getEntityModifier(final World world) {
		return new StructureModifier<Entity>(new Object[1]) {
			@Override
			public Entity read(int fieldIndex) {
				super.read(fieldIndex);
				for (Entity entity : world.getEntities()) {
					// Entity reads here match integer 0 by scanning the world's entities.
					if (entity.getEntityId() == (Integer) integers[0]) {
						return entity;
					}
				}
				return null;
			}

			@Override
			public StructureModifier<Entity> write(int fieldIndex, Entity value) {
				super.write(fieldIndex, value);
				integers[0] = value.getEntityId();
				return this;
			}
		};
	}
}
