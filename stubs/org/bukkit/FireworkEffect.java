// Stand-in for Bukkit 1.8's org.bukkit.FireworkEffect.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {
	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	public static final class Builder {
		private Type type = Type.BALL;
		private boolean flicker, trail;
		private final List<Color> colors = new ArrayList<>(), fadeColors = new ArrayList<>();

		Builder() {}

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		/**
		 * Accepts null colours without a check, unlike Bukkit, which rejects them.
		 */
		public Builder withColor(Color... colors) {
			this.colors.addAll(Arrays.asList(colors));
			return this;
		}

		public Builder withFade(Color... colors) {
			this.fadeColors.addAll(Arrays.asList(colors));
			return this;
		}

		public FireworkEffect build() {
			if (colors.isEmpty()) {
				throw new IllegalStateException("Firework effect must have at least one color");
			}
			return new FireworkEffect(flicker, trail, colors, fadeColors, type);
		}
	}

	private final boolean flicker, trail;
	private final List<Color> colors, fadeColors;
	private final Type type;

	private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
		this.flicker = flicker;
		this.trail = trail;
		this.colors = Collections.unmodifiableList(new ArrayList<>(colors));
		this.fadeColors = Collections.unmodifiableList(new ArrayList<>(fadeColors));
		this.type = type;
	}

	public static Builder builder() { return new Builder(); }
	public Type getType() { return type; }
}
