// Stand-in for the Minecraft server (CraftBukkit 1.8) that hosts the plug-in, with its console; see README.
package standin.v1_8_R3;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.logging.*;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.*;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server {
	private static final String[] SLOTS = {"hand", "boots", "leggings", "chestplate", "helmet"};
	private final File folder;
	private final Logger logger = Logger.getAnonymousLogger();
	private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Messenger messenger = new Messenger();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final StandinProtocolManager protocolManager = new StandinProtocolManager(this);
	private final Map<UUID, Double> balances = new HashMap<>();
	private final Economy economy = new VaultEconomy();
	private final ConsoleCommandSender console = new Console();
	private final StandinWorld world = new StandinWorld(this, "world", 0.5, 64, 0.5);
	private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
	private final Map<String, OfflinePlayer> offline = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Set<String>> grants = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final List<String> output = new ArrayList<>();
	private List<String> capture;
	private JavaPlugin plugin;
	private int entityIds, currentTick;

	private StandinServer(File folder) {
		this.folder = folder;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				String message = new SimpleFormatter().formatMessage(r);
				Throwable t = r.getThrown();
				if (message != null && !message.isEmpty() || t == null) {
					print("[" + r.getLevel() + "] " + message);
				}
				if (t != null) {
					print("[" + r.getLevel() + "] " + t + (t.getStackTrace().length > 0 ? " at " + t.getStackTrace()[0] : ""));
					t.printStackTrace();
				}
			}

			@Override
			public void flush() { }

			@Override
			public void close() { }
		});
	}

	public static StandinServer start(File serverFolder) {
		StandinServer server = new StandinServer(serverFolder);
		Bukkit.setServer(server);
		ProtocolLibrary.init(server.protocolManager);
		serverFolder.mkdirs();
		try {
			for (String name : new String[] {"byId", "byName"}) {
				Field map = Enchantment.class.getDeclaredField(name);
				map.setAccessible(true);
				((Map<?, ?>) map.get(null)).clear();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Enchantment.stopAcceptingRegistrations();
		server.logger.info("Starting minecraft server version 1.8.8 (stand-in)");
		JavaPlugin vault = server.install(new HostPlugin(), "Vault", "1.5.6");
		server.servicesManager.register(Economy.class, server.economy, vault, ServicePriority.Normal);
		server.install(new HostPlugin(), "ProtocolLib", "3.6.4");
		try (InputStream in = StandinServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			Map<?, ?> yml = new Yaml().load(in);
			if (yml.get("permissions") instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) yml.get("permissions")).entrySet()) {
					Object def = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("default") : null;
					String d = def == null ? "op" : def.toString().toLowerCase().replace(" ", "");
					// Bukkit rejects a default value it does not know; here any other value
					// becomes op, and child permissions are not read.
					d = d.equals("true") || d.equals("false") ? d : d.startsWith("!") || d.startsWith("not") ? "notop" : "op";
					server.permissionDefaults.put(e.getKey().toString().toLowerCase(), d);
				}
			}
			server.plugin = (JavaPlugin) Class.forName(yml.get("main").toString()).getDeclaredConstructor().newInstance();
			server.install(server.plugin, yml.get("name").toString(), String.valueOf(yml.get("version")));
		} catch (Exception e) {
			server.logger.log(Level.SEVERE, "Could not load the plug-in named by plugin.yml", e);
		}
		Enchantment.stopAcceptingRegistrations();
		server.logger.info("Done! For help, type \"help\" or \"?\"");
		return server;
	}

	private JavaPlugin install(JavaPlugin p, String name, String version) {
		p.init(this, new PluginDescriptionFile(name, version, p.getClass().getName()), new File(new File(folder, "plugins"), name));
		pluginManager.enablePlugin(p);
		return p;
	}

	public void stop() {
		// Only the plug-in named by plugin.yml is disabled here; a real CraftBukkit shutdown
		// disables every loaded plugin, the host plugins included.
		if (plugin != null) {
			pluginManager.disablePlugin(plugin);
		}
		logger.info("Stopping server");
	}

	public List<String> output() { return Collections.unmodifiableList(output); }
	public Economy getEconomy() { return economy; }

	void print(String line) {
		line = line.replace(ChatColor.COLOR_CHAR, '&');
		System.out.println(line);
		output.add(line);
		if (capture != null) {
			capture.add(line);
		}
	}

	int nextEntityId() { return ++entityIds; }
	static String coords(Location l) { return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ(); }

	public static void main(String[] args) throws IOException {
		StandinServer server = start(new File(args.length > 0 ? args[0] : "run"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				System.out.println("> " + line.trim());
				server.run(line);
			}
		}
		server.stop();
		System.exit(0);
	}

	private static final class HostError extends RuntimeException {
		HostError(String message) { super(message); }
	}

	public List<String> run(String consoleLine) {
		List<String> lines = new ArrayList<>();
		capture = lines;
		try {
			handle(consoleLine.trim());
		} catch (HostError e) {
			print("! " + e.getMessage());
		} catch (RuntimeException e) {
			print("! " + consoleLine.trim() + ": " + e);
			e.printStackTrace();
		} finally {
			capture = null;
		}
		return lines;
	}

	private StandinPlayer online(String name) {
		StandinPlayer p = players.get(name.toLowerCase());
		if (p == null) {
			throw new HostError("no player " + name + " online");
		}
		return p;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new HostError("not a number: " + s);
		}
	}

	private Block block(String[] a, int i) { return world.getBlockAt(num(a[i]), num(a[i + 1]), num(a[i + 2])); }

	private void handle(String line) {
		String[] a = line.split("\\s+");
		int n = a.length;
		String rest = n > 1 ? line.split("\\s+", 2)[1] : "";
		if (n >= 2 && a[1].startsWith("/")) {
			StandinPlayer p = online(a[0]);
			PlayerCommandPreprocessEvent event = call(new PlayerCommandPreprocessEvent(p, rest));
			if (!event.isCancelled()) {
				logger.info(p.getName() + " issued server command: " + event.getMessage());
				dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
			}
			return;
		}
		switch (a[0] + "/" + n) {
			case "join/2": join(a[1]); return;
			case "quit/2": quit(online(a[1])); return;
			case "op/2": ops.add(a[1].toLowerCase()); logger.info("Opped " + a[1]); return;
			case "perm/3": grants.computeIfAbsent(a[1].toLowerCase(), k -> new HashSet<>()).add(a[2].toLowerCase()); logger.info("Granted " + a[2] + " to " + a[1]); return;
			case "tick/2": for (int i = num(a[1]); i > 0; i--) { tick(); } return;
			case "tp/5": online(a[1]).teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]))); return;
			case "hold/3": online(a[1]).getInventory().setHeldItemSlot(num(a[2])); return;
			case "use/2": use(online(a[1]), null); return;
			case "useblock/5": use(online(a[1]), block(a, 2)); return;
			case "click/3": click(online(a[1]), num(a[2])); return;
			case "break/5": if (!call(new BlockBreakEvent(block(a, 2), online(a[1]))).isCancelled()) { block(a, 2).setType(Material.AIR); } return;
			case "hit/4": hit(online(a[1]), online(a[2]), Double.parseDouble(a[3])); return;
			case "shoot/2": shoot(online(a[1])); return;
			case "bungee/3": bungee(online(a[1]), a[2]); return;
			case "show/2": show(online(a[1])); return;
			case "see/3": see(online(a[1]), online(a[2])); return;
			case "block/4": showBlock(block(a, 1)); return;
			default:
		}
		if (a[0].equals("console") && n >= 2) {
			dispatchCommand(console, rest);
		} else if (a[0].equals("sign") && n >= 5) {
			sign(online(a[1]), block(a, 2), Arrays.copyOf(n > 5 ? line.split("\\s+", 6)[5].split("\\|", -1) : new String[0], 4));
		} else {
			throw new HostError("unknown console line: " + line);
		}
	}

	private void tick() {
		scheduler.mainThreadHeartbeat(++currentTick);
		for (StandinPlayer p : new ArrayList<>(players.values())) {
			ItemStack[] now = equipment(p);
			for (int slot = 0; slot < 5; slot++) {
				if (!Objects.equals(now[slot], p.lastEquipment[slot])) {
					for (StandinPlayer viewer : new ArrayList<>(players.values())) {
						sendEquipment(p, viewer, slot);
					}
				}
			}
			p.lastEquipment = now;
		}
	}

	private static ItemStack[] equipment(StandinPlayer p) {
		PlayerInventory inv = p.getInventory();
		ItemStack[] items = {inv.getItem(inv.getHeldItemSlot()), inv.getBoots(), inv.getLeggings(), inv.getChestplate(), inv.getHelmet()};
		for (int i = 0; i < 5; i++) {
			items[i] = items[i] == null ? null : items[i].clone();
		}
		return items;
	}

	private <T extends Event> T call(T event) {
		pluginManager.callEvent(event);
		return event;
	}

	private void join(String name) {
		if (players.containsKey(name.toLowerCase())) {
			throw new HostError(name + " is already online");
		}
		OfflinePlayer known = getOfflinePlayer(name);
		StandinPlayer p = new StandinPlayer(this, known.getName(), known.getUniqueId(), nextEntityId(), world.getSpawnLocation());
		players.put(name.toLowerCase(), p);
		logger.info(p.getName() + "[/127.0.0.1] logged in with entity id " + p.getEntityId() + " at (" + coords(p.getLocation()) + ")");
		broadcast(call(new PlayerJoinEvent(p, ChatColor.YELLOW + p.getName() + " joined the game.")).getJoinMessage());
		spawnFor(p);
		for (StandinPlayer other : new ArrayList<>(players.values())) {
			sendEquipment(other, p);
		}
	}

	private void quit(StandinPlayer p) {
		p.closeInventory();
		PlayerQuitEvent event = call(new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game."));
		players.remove(p.getName().toLowerCase());
		p.setOnline(false);
		logger.info(p.getName() + " lost connection: Disconnected");
		broadcast(event.getQuitMessage());
	}

	private void broadcast(String message) {
		if (message != null && !message.isEmpty()) {
			for (Player other : getOnlinePlayers()) {
				other.sendMessage(message);
			}
		}
	}

	private void use(StandinPlayer p, Block clicked) {
		PlayerInventory inv = p.getInventory();
		ItemStack item = inv.getItem(inv.getHeldItemSlot());
		Action action = clicked == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
		if (call(new PlayerInteractEvent(p, action, item, clicked, clicked == null ? null : BlockFace.UP)).isCancelled()
				|| clicked == null || item == null || !item.getType().isBlock()) {
			return;
		}
		// Blocks always go on top, as the event above reports face UP; CraftBukkit places against
		// the face the client reports.
		Block placed = clicked.getRelative(BlockFace.UP);
		BlockState replaced = placed.getState();
		placed.setTypeIdAndData(item.getType().getId(), (byte) item.getDurability(), true);
		if (call(new BlockPlaceEvent(placed, replaced, clicked, item, p, true)).isCancelled()) {
			replaced.update(true);
		} else if (p.getGameMode() != GameMode.CREATIVE) {
			item.setAmount(item.getAmount() - 1);
			if (item.getAmount() <= 0) {
				inv.clear(inv.getHeldItemSlot());
			}
		}
	}

	private void click(StandinPlayer p, int slot) {
		InventoryView view = p.getOpenInventory();
		if (slot < 0 || slot >= view.countSlots()) {
			throw new HostError("slot " + slot + " is outside " + view.getTitle());
		}
		InventoryClickEvent event = call(new InventoryClickEvent(view, slot));
		if (!event.isCancelled() && event.getCurrentItem() != null) {
			// Any stack already on the cursor is overwritten; a real left click swaps or merges it
			// with the slot.
			view.setCursor(event.getCurrentItem());
			view.setItem(slot, null);
		}
	}

	private void sign(StandinPlayer p, Block block, String[] lines) {
		for (int i = 0; i < 4; i++) {
			lines[i] = lines[i] == null ? "" : lines[i];
		}
		block.setType(Material.SIGN_POST);
		SignChangeEvent event = call(new SignChangeEvent(block, p, lines));
		if (!event.isCancelled() && block.getState() instanceof Sign) {
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, event.getLine(i));
			}
			sign.update();
		}
	}

	private void hit(StandinPlayer attacker, StandinPlayer target, double damage) {
		EntityDamageEvent event = call(new EntityDamageByEntityEvent(attacker, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, damage));
		if (event.isCancelled()) {
			return;
		}
		target.killer = attacker;
		// Armor reduction and the short invulnerability after a hit are not modelled, unlike the
		// game.
		target.setHealth(Math.max(0, target.getHealth() - event.getFinalDamage()));
		target.sendMessage("damaged by " + attacker.getName() + ": " + event.getFinalDamage() + " (health " + target.getHealth() + ")");
		if (target.getHealth() > 0) {
			return;
		}
		List<ItemStack> drops = new ArrayList<>();
		PlayerInventory inv = target.getInventory();
		for (ItemStack item : inv.getContents()) {
			if (item != null) {
				drops.add(item);
			}
		}
		for (ItemStack item : inv.getArmorContents()) {
			if (item != null) {
				drops.add(item);
			}
		}
		PlayerDeathEvent death = call(new PlayerDeathEvent(target, drops, 0, target.getName() + " was slain by " + attacker.getName()));
		if (death.getDeathMessage() != null && !death.getDeathMessage().isEmpty()) {
			logger.info(death.getDeathMessage());
			broadcast(death.getDeathMessage());
		}
		// The drops are not spawned into the world here; CraftBukkit drops them at the death
		// location.
		if (!death.getKeepInventory()) {
			inv.clear();
			inv.setArmorContents(null);
		}
		target.resetAfterDeath();
		// Respawn follows at once; in CraftBukkit the player respawns only when the client asks
		// after the death screen.
		target.teleport(call(new PlayerRespawnEvent(target, world.getSpawnLocation(), false)).getRespawnLocation());
	}

	private void shoot(StandinPlayer p) {
		ItemStack bow = p.getItemInHand();
		boolean creative = p.getGameMode() == GameMode.CREATIVE;
		if (bow.getType() != Material.BOW || !creative && !p.getInventory().contains(Material.ARROW)) {
			throw new HostError(p.getName() + " holds no bow or has no arrow");
		}
		// The event carries no arrow entity, the bow takes no wear and Infinity is ignored here,
		// unlike CraftBukkit.
		if (!call(new EntityShootBowEvent(p, bow, null, 1.0f)).isCancelled() && !creative) {
			p.getInventory().removeItem(new ItemStack(Material.ARROW, 1));
		}
	}

	private void bungee(StandinPlayer p, String subchannel) {
		ByteArrayDataOutput out = ByteStreams.newDataOutput();
		out.writeUTF(subchannel);
		out.writeShort(0);
		messenger.dispatchIncomingMessage(p, "BungeeCord", out.toByteArray());
	}

	static String decodeBungee(byte[] message) {
		ByteArrayDataInput in = ByteStreams.newDataInput(message);
		int[] left = {message.length};
		StringBuilder s = new StringBuilder(readField(in, left));
		if (s.toString().equals("Forward") && left[0] > 4) {
			s.append(' ').append(readField(in, left)).append(' ').append(readField(in, left)).append(':');
			byte[] payload = new byte[in.readShort()];
			in.readFully(payload);
			left[0] -= 2 + payload.length;
			ByteArrayDataInput data = ByteStreams.newDataInput(payload);
			for (int[] rest = {payload.length}; rest[0] > 0; ) {
				s.append(' ').append(readField(data, rest));
			}
		}
		while (left[0] > 0) {
			s.append(' ').append(readField(in, left));
		}
		return s.toString();
	}

	private static String readField(ByteArrayDataInput in, int[] left) {
		if (left[0] < 2) {
			left[0] = 0;
			return String.valueOf(in.readByte());
		}
		int len = in.readUnsignedShort();
		if (len > 0 && len <= left[0] - 2 || left[0] < 4) {
			byte[] utf = new byte[Math.min(len, left[0] - 2)];
			in.readFully(utf);
			left[0] -= 2 + utf.length;
			return new String(utf, StandardCharsets.UTF_8);
		}
		left[0] -= 4;
		return String.valueOf(len << 16 | in.readUnsignedShort());
	}

	static String describe(ItemStack item) {
		if (item == null || item.getType() == Material.AIR) {
			return "none";
		}
		ItemMeta meta = item.getItemMeta();
		return (item.getType() + (item.getDurability() != 0 ? ":" + item.getDurability() : "") + " x" + item.getAmount()
				+ (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "") + (meta.hasLore() ? " lore " + meta.getLore() : "")
				+ (item.hasItemMeta() && meta instanceof LeatherArmorMeta ? " color " + ((LeatherArmorMeta) meta).getColor() : ""))
				.replace(ChatColor.COLOR_CHAR, '&');
	}

	private void show(StandinPlayer p) {
		String n = p.getName() + " ";
		PlayerInventory inv = p.getInventory();
		for (int i = 0; i < inv.getSize(); i++) {
			if (inv.getItem(i) != null) {
				print(n + "slot " + i + ": " + describe(inv.getItem(i)));
			}
		}
		for (int i = 3; i >= 0; i--) {
			if (inv.getArmorContents()[i] != null) {
				print(n + SLOTS[i + 1] + ": " + describe(inv.getArmorContents()[i]));
			}
		}
		print(n + "held slot: " + inv.getHeldItemSlot());
		Inventory top = p.getOpenInventory().getTopInventory();
		if (top != p.getOpenInventory().getBottomInventory() && top.getSize() != 5) {
			print(n + "open inventory: " + top.getTitle() + " (" + top.getSize() + " slots)");
			for (int i = 0; i < top.getSize(); i++) {
				if (top.getItem(i) != null) {
					print(n + "open slot " + i + ": " + describe(top.getItem(i)));
				}
			}
		}
		Scoreboard board = p.getScoreboard();
		Objective side = board.getObjective(DisplaySlot.SIDEBAR);
		if (side != null) {
			print(n + "sidebar: " + side.getDisplayName());
			List<String> entries = new ArrayList<>(board.getEntries());
			entries.removeIf(e -> !side.getScore(e).isScoreSet());
			entries.sort((x, y) -> side.getScore(y).getScore() - side.getScore(x).getScore());
			entries.forEach(e -> print(n + "sidebar " + side.getScore(e).getScore() + ": " + e));
		}
		Team team = board.getPlayerTeam(p);
		if (team != null) {
			print(n + "team: " + team.getName() + " prefix \"" + team.getPrefix() + "\"");
		}
		print(n + "location: " + coords(p.getLocation()));
		print(n + "gamemode: " + p.getGameMode());
		print(n + "health: " + p.getHealth() + "/" + p.getMaxHealth());
		p.getActivePotionEffects().forEach(e -> print(n + "effect: " + e.getType().getName() + " " + e.getAmplifier() + " " + e.getDuration()));
		players.values().stream().filter(o -> !p.canSee(o)).forEach(o -> print(n + "cannot see: " + o.getName()));
		if (!p.clientBlocks.isEmpty()) {
			print(n + "client blocks: " + p.clientBlocks.toString().replaceAll("[{}]", "").replace('=', ' '));
		}
		print(n + "vault balance: " + economy.getBalance(p));
	}

	private void see(StandinPlayer viewer, StandinPlayer target) {
		ItemStack[] seen = viewer.seenEquipment.get(target.getEntityId());
		StringJoiner parts = new StringJoiner(" | ");
		for (int i = 0; seen != null && i < 5; i++) {
			parts.add(SLOTS[i] + " " + describe(seen[i]));
		}
		print(viewer.getName() + " sees " + target.getName() + ": " + (seen == null ? "no equipment received" : parts));
	}

	private void showBlock(Block b) {
		BlockState state = b.getState();
		print("block " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType() + ":" + b.getData()
				+ (state instanceof Sign ? " lines: " + String.join(" | ", ((Sign) state).getLines()) : "")
				+ (state instanceof Skull ? " skull " + ((Skull) state).getSkullType() + " owner " + ((Skull) state).getOwner() : ""));
	}

	void spawnFor(StandinPlayer moved) {
		moved.lastEquipment = equipment(moved);
		for (StandinPlayer viewer : new ArrayList<>(players.values())) {
			sendEquipment(moved, viewer);
		}
	}

	/**
	 * All five slots are sent, empty ones included; the game's tracker sends only slots that hold
	 * an item when an entity comes into view.
	 */
	void sendEquipment(StandinPlayer target, StandinPlayer viewer) {
		for (int slot = 0; slot < 5; slot++) {
			sendEquipment(target, viewer, slot);
		}
	}

	private void sendEquipment(StandinPlayer target, StandinPlayer viewer, int slot) {
		// Distance is not checked; the game sends equipment only to players within tracking range.
		if (target != viewer && viewer.canSee(target) && viewer.getWorld() == target.getWorld() && target.isOnline()) {
			PacketContainer packet = new PacketContainer(PacketType.Play.Server.ENTITY_EQUIPMENT);
			packet.getIntegers().write(0, target.getEntityId()).write(1, slot);
			packet.getItemModifier().write(0, equipment(target)[slot]);
			protocolManager.send(viewer, packet);
		}
	}

	void deliver(StandinPlayer viewer, PacketContainer packet) {
		if (packet.getType() == PacketType.Play.Server.ENTITY_EQUIPMENT) {
			viewer.seenEquipment.computeIfAbsent(packet.getIntegers().read(0), k -> new ItemStack[5])[packet.getIntegers().read(1)] = packet.getItemModifier().read(0);
			return;
		}
		String action = packet.getTitleActions().read(0).name().toLowerCase();
		if (action.equals("times")) {
			viewer.sendMessage("title times: " + packet.getIntegers().read(0) + " " + packet.getIntegers().read(1) + " " + packet.getIntegers().read(2));
		} else if (action.endsWith("title")) {
			viewer.sendMessage(action + ": " + text(packet.getChatComponents().read(0).getJson()));
		} else {
			viewer.sendMessage("title " + action);
		}
	}

	private static String text(String json) {
		try {
			return text(new JSONParser().parse(json));
		} catch (org.json.simple.parser.ParseException e) {
			return json;
		}
	}

	private static String text(Object component) {
		if (!(component instanceof JSONObject)) {
			return String.valueOf(component);
		}
		Map<?, ?> o = (Map<?, ?>) component;
		StringBuilder s = new StringBuilder(o.containsKey("text") ? o.get("text").toString() : "");
		if (o.get("extra") instanceof List) {
			((List<?>) o.get("extra")).forEach(extra -> s.append(text(extra)));
		}
		return s.toString();
	}

	boolean isOp(String name) { return name != null && ops.contains(name.toLowerCase()); }

	boolean hasPermission(StandinPlayer p, String node) {
		String n = node.toLowerCase();
		for (String g : grants.getOrDefault(p.getName().toLowerCase(), Collections.emptySet())) {
			// Plain Bukkit gives wildcard nodes no meaning; this stub treats "*" and nodes ending
			// in ".*" as covering matching nodes.
			if (g.equals(n) || g.equals("*") || g.endsWith(".*") && n.startsWith(g.substring(0, g.length() - 1))) {
				return true;
			}
		}
		String def = permissionDefaults.get(n);
		return def == null ? p.isOp() : def.equals("true") || def.equals("op") && p.isOp() || def.equals("notop") && !p.isOp();
	}

	@Override
	public Logger getLogger() { return logger; }
	/**
	 * Returns a snapshot; CraftBukkit returns a live read-only view that follows later joins and
	 * quits.
	 */
	@Override
	public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(players.values())); }
	@Override
	public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }

	@Override
	public Player getPlayer(UUID id) {
		return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = getPlayerExact(name);
		return p != null ? p : offline.computeIfAbsent(name.toLowerCase(), k -> new Offline(name));
	}

	/**
	 * Matches the name case-sensitively; CraftBukkit looks worlds up case-insensitively.
	 */
	@Override
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	@Override
	public List<World> getWorlds() { return Collections.singletonList(world); }
	@Override
	public PluginManager getPluginManager() { return pluginManager; }
	@Override
	public BukkitScheduler getScheduler() { return scheduler; }
	@Override
	public ServicesManager getServicesManager() { return servicesManager; }
	@Override
	public Messenger getMessenger() { return messenger; }
	@Override
	public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
	@Override
	public ConsoleCommandSender getConsoleSender() { return console; }

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		try {
			if (commandMap.dispatch(sender, commandLine)) {
				return true;
			}
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} catch (CommandException ex) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			logger.log(Level.SEVERE, ex.getMessage(), ex.getCause());
		}
		return false;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size % 9 != 0 || size <= 0) {
			throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
		}
		if (title.length() > 32) {
			throw new IllegalArgumentException("Title must be less than 32 characters");
		}
		return new Inventory(owner, size, title);
	}

	private final class Console implements ConsoleCommandSender {
		@Override
		public void sendMessage(String message) {
			for (String line : message.split("\n")) {
				print("[CONSOLE] " + line);
			}
		}

		@Override
		public String getName() { return "CONSOLE"; }
		@Override
		public boolean isOp() { return true; }
		/**
		 * Always true here; CraftBukkit's console is an operator checked through the usual
		 * defaults, so nodes defaulting to false or not-op are denied.
		 */
		@Override
		public boolean hasPermission(String name) { return true; }
	}

	private final class Offline implements OfflinePlayer {
		private final String name;
		private final UUID uuid;

		Offline(String name) {
			this.name = name;
			this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public String getName() { return name; }
		@Override
		public UUID getUniqueId() { return uuid; }
		@Override
		public boolean isOnline() { return getPlayer() != null; }
		@Override
		public Player getPlayer() { return StandinServer.this.getPlayer(uuid); }
		@Override
		public boolean isOp() { return StandinServer.this.isOp(name); }
	}

	public static final class HostPlugin extends JavaPlugin {
	}

	private final class VaultEconomy implements Economy {
		@Override
		public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

		@Override
		public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
			double balance = getBalance(player);
			if (amount < 0 || balance < amount) {
				return new EconomyResponse(0, balance, EconomyResponse.ResponseType.FAILURE, amount < 0 ? "Cannot withdraw negative funds" : "Insufficient funds");
			}
			balances.put(player.getUniqueId(), balance - amount);
			return new EconomyResponse(amount, balance - amount, EconomyResponse.ResponseType.SUCCESS, null);
		}

		@Override
		public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
			double balance = getBalance(player);
			if (amount < 0) {
				return new EconomyResponse(0, balance, EconomyResponse.ResponseType.FAILURE, "Cannot deposit negative funds");
			}
			balances.put(player.getUniqueId(), balance + amount);
			return new EconomyResponse(amount, balance + amount, EconomyResponse.ResponseType.SUCCESS, null);
		}
	}
}
