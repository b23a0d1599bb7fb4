// Stand-in for Bukkit 1.8's org.bukkit.Color.
package org.bukkit;

public final class Color {
	/**
	 * Only RED and BLUE are defined; Bukkit's Color has more constants.
	 */
	public static final Color RED = fromRGB(0xFF0000);
	public static final Color BLUE = fromRGB(0x0000FF);
	private final int rgb;
	private Color(int rgb) { this.rgb = rgb; }

	public static Color fromRGB(int red, int green, int blue) {
		if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
			throw new IllegalArgumentException("Color component out of range");
		}
		return new Color(red << 16 | green << 8 | blue);
	}

	public static Color fromRGB(int rgb) {
		if ((rgb >> 24) != 0) {
			throw new IllegalArgumentException("Extrenuous data in: " + rgb);
		}
		return new Color(rgb);
	}

	@Override
	public boolean equals(Object o) { return o instanceof Color && ((Color) o).rgb == rgb; }
	@Override
	public int hashCode() { return rgb; }
	@Override
	public String toString() { return String.format("#%06X", rgb); }
}
