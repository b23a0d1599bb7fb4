// Stand-in for Bukkit 1.8's org.bukkit.inventory.meta.LeatherArmorMeta.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	private Color color = Color.fromRGB(0xA06540);
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color == null ? Color.fromRGB(0xA06540) : color; }
	@Override
	public LeatherArmorMeta clone() { return (LeatherArmorMeta) super.clone(); }
	@Override
	public boolean equals(Object o) { return super.equals(o) && color.equals(((LeatherArmorMeta) o).color); }
	@Override
	public int hashCode() { return super.hashCode() * 31 + color.hashCode(); }
}
