// Stand-in for CraftBukkit 1.8's CraftPlayer for the host.
package standin.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class StandinPlayer implements Player {
	private final StandinServer server;
	private final String name;
	private final UUID uuid;
	private final int entityId;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20, maxHealth = 20;
	private int foodLevel = 20;
	private boolean allowFlight, flying, online = true;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final InventoryView craftingView = new InventoryView(new Inventory(this, 5, "container.crafting"), this);
	private InventoryView openView;
	private Scoreboard scoreboard;
	private final Set<UUID> hidden = new HashSet<>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	final Map<Integer, ItemStack[]> seenEquipment = new LinkedHashMap<>();
	final Map<String, String> clientBlocks = new LinkedHashMap<>();
	Player killer;
	ItemStack[] lastEquipment = new ItemStack[5];

	StandinPlayer(StandinServer server, String name, UUID uuid, int entityId, Location location) {
		this.server = server;
		this.name = name;
		this.uuid = uuid;
		this.entityId = entityId;
		this.location = location;
		this.scoreboard = server.getScoreboardManager().getMainScoreboard();
	}

	void setOnline(boolean online) { this.online = online; }
	@Override
	public String getName() { return name; }
	@Override
	public UUID getUniqueId() { return uuid; }
	@Override
	public int getEntityId() { return entityId; }
	@Override
	public boolean isOnline() { return online; }
	@Override
	public Player getPlayer() { return online ? this : null; }
	@Override
	public boolean isOp() { return server.isOp(name); }
	@Override
	public boolean hasPermission(String node) { return server.hasPermission(this, node); }

	@Override
	public void sendMessage(String message) {
		for (String line : message.split("\n")) {
			server.print("[" + name + "] " + line);
		}
	}

	@Override
	public Location getLocation() { return location.clone(); }
	@Override
	public World getWorld() { return location.getWorld(); }

	@Override
	public boolean teleport(Location to) {
		if (to == null || to.getWorld() == null) {
			throw new IllegalArgumentException(to == null ? "location" : "location.world");
		}
		location = to.clone();
		sendMessage("teleport: " + StandinServer.coords(location));
		server.spawnFor(this);
		return true;
	}

	@Override
	public double getHealth() { return health; }

	@Override
	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + health + ")");
		}
		this.health = health;
	}

	@Override
	public double getMaxHealth() { return maxHealth; }
	@Override
	public Player getKiller() { return killer; }

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

	@Override
	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
	@Override
	public PlayerInventory getInventory() { return inventory; }
	@Override
	public InventoryView getOpenInventory() { return openView == null ? craftingView : openView; }

	@Override
	public InventoryView openInventory(Inventory inv) {
		closeInventory();
		openView = new InventoryView(inv, this);
		sendMessage("inventory opened: " + inv.getTitle() + " (" + inv.getSize() + " slots)");
		return openView;
	}

	@Override
	public void closeInventory() {
		if (openView != null) {
			sendMessage("inventory closed: " + openView.getTitle());
			openView = null;
		}
	}

	@Override
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	@Override
	public GameMode getGameMode() { return gameMode; }

	@Override
	public void setGameMode(GameMode mode) {
		if (mode == null) {
			throw new IllegalArgumentException("Mode cannot be null");
		}
		gameMode = mode;
	}

	@Override
	public void updateInventory() {}
	@Override
	public Scoreboard getScoreboard() { return scoreboard; }

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		if (scoreboard == null) {
			throw new IllegalArgumentException("Scoreboard cannot be null");
		}
		this.scoreboard = scoreboard;
	}

	@Override
	public void showPlayer(Player player) {
		if (hidden.remove(player.getUniqueId())) {
			server.sendEquipment((StandinPlayer) player, this);
		}
	}

	@Override
	public void hidePlayer(Player player) {
		if (player != this) {
			hidden.add(player.getUniqueId());
		}
	}

	@Override
	public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }
	Set<UUID> hiddenPlayers() { return hidden; }

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		if (location != null && sound != null) {
			sendMessage("sound: " + sound + " " + pitch);
		}
	}

	@Override
	public void sendBlockChange(Location loc, Material material, byte data) { clientBlocks.put(loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ(), material + ":" + data); }

	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		// An unregistered channel throws IllegalArgumentException in this stub, unlike Bukkit,
		// which throws ChannelNotRegisteredException.
		if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Plugin " + source.getDescription().getFullName() + " is not registered to send on channel " + channel);
		}
		sendMessage("plugin message " + channel + ": " + StandinServer.decodeBungee(message));
	}

	@Override
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		flying &= flight;
	}

	void resetAfterDeath() {
		health = maxHealth;
		foodLevel = 20;
		effects.clear();
		killer = null;
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + name + "}";
	}
}
