/*
 * Lets a subclass change the item that each player is told another entity holds or wears. A
 * ProtocolLib listener watches outgoing entity-equipment packets. For each one it resolves the
 * entity in the receiver's world and wraps receiver, entity, slot and item in an
 * EquipmentSendingEvent. It then hands the event to onEquipmentSending. If the item was swapped,
 * the packet is replaced by a deep copy carrying the new item, so the original packet object is
 * left as it was. The constructor registers the listener and close removes it.
 */
package com.sytaro.conquer.util;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public abstract class FakeArmor {

	public static enum EquipmentSlot {
		/**
		 * The ids are matched against the packet's second integer field.
		 */
		HELD(0), BOOTS(1), LEGGINGS(2), CHESTPLATE(3), HELMET(4);

		private final int id;

		EquipmentSlot(int id) {
			this.id = id;
		}

		/**
		 * Returns null for any id outside 0 to 4.
		 */
		public static EquipmentSlot fromId(int id) {
			for (EquipmentSlot slot : values()) {
				if (slot.id == id) {
					return slot;
				}
			}
			return null;
		}
	}

	/**
	 * Only the equipment can be changed; the receiver, entity and slot are fixed at construction.
	 */
	public static class EquipmentSendingEvent {

		private final Player client;
		private final Entity visibleEntity;
		private final EquipmentSlot slot;
		private ItemStack equipment;

		public EquipmentSendingEvent(Player client, Entity visibleEntity, EquipmentSlot slot, ItemStack equipment) {
			this.client = client;
			this.visibleEntity = visibleEntity;
			this.slot = slot;
			this.equipment = equipment;
		}

		public Player getClient() {
			return client;
		}

		public Entity getVisibleEntity() {
			return visibleEntity;
		}

		public EquipmentSlot getSlot() {
			return slot;
		}

		public ItemStack getEquipment() {
			return equipment;
		}

		public void setEquipment(ItemStack equipment) {
			this.equipment = equipment;
		}
	}

	private final PacketListener listener;

	public FakeArmor(Plugin plugin) {
		listener = new PacketAdapter(plugin, PacketType.Play.Server.ENTITY_EQUIPMENT) {
			@Override
			public void onPacketSending(PacketEvent event) {
				PacketContainer packet = event.getPacket();
				// If the entity id can't be resolved in the receiver's world, the packet is sent
				// unchanged.
				Entity visibleEntity = packet.getEntityModifier(event.getPlayer().getWorld()).read(0);
				if (visibleEntity == null) {
					return;
				}
				ItemStack equipment = packet.getItemModifier().read(0);
				EquipmentSendingEvent sendingEvent = new EquipmentSendingEvent(event.getPlayer(), visibleEntity,
						EquipmentSlot.fromId(packet.getIntegers().read(1)), equipment);
				onEquipmentSending(sendingEvent);
				// The check compares references. Only setEquipment with a different object, null
				// included, triggers the rewrite.
				if (sendingEvent.getEquipment() != equipment) {
					event.setPacket(packet = packet.deepClone());
					packet.getItemModifier().write(0, sendingEvent.getEquipment());
				}
			}
		};
		ProtocolLibrary.getProtocolManager().addPacketListener(listener);
	}

	/**
	 * The listener ignores the boolean returned here.
	 */
	protected abstract boolean onEquipmentSending(EquipmentSendingEvent equipmentEvent);

	/**
	 * Until close is called, the listener stays registered with the protocol manager.
	 */
	public void close() {
		ProtocolLibrary.getProtocolManager().removePacketListener(listener);
	}
}
