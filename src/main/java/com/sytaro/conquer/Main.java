/*
 * Plugin entry point that builds the shared managers once on enable, keeps them in static fields
 * and hands them out through static getters. onEnable works in a fixed order: settings file,
 * server version check, managers and achievements, optional Vault and MySQL, listeners, commands,
 * BungeeCord channels, the maps folder and the repeating tasks. Map games are created three
 * seconds later from a delayed task, which then starts the repeating StartGame task. onDisable
 * shuts down games before players, and BungeeCord messages on the Conquer subchannel refresh the
 * first loaded game.
 */
package com.sytaro.conquer;

import com.sytaro.conquer.achievement.Achievement;
import com.sytaro.conquer.commands.ConquerAdmin;
import com.sytaro.conquer.commands.ConquerCommand;
import com.sytaro.conquer.commands.PartyCommand;
import com.sytaro.conquer.config.ConfigOptions;
import com.sytaro.conquer.event.PlayerEvent;
import com.sytaro.conquer.event.SignEvent;
import com.sytaro.conquer.event.TeamSelectorListener;
import com.sytaro.conquer.game.Game;
import com.sytaro.conquer.kit.KitIcon;
import com.sytaro.conquer.leaderboards.KillsLeaderboard;
import com.sytaro.conquer.leaderboards.LeaderboardSign;
import com.sytaro.conquer.leaderboards.WinsLeaderboard;
import com.sytaro.conquer.manager.GameManager;
import com.sytaro.conquer.manager.InventoryManager;
import com.sytaro.conquer.manager.KitManager;
import com.sytaro.conquer.manager.PlayerManager;
import com.sytaro.conquer.runnable.DataUpdate;
import com.sytaro.conquer.runnable.SignRequestUpdate;
import com.sytaro.conquer.runnable.StartGame;
import com.sytaro.conquer.storage.DataStorage;
import com.sytaro.conquer.storage.MySQL;
import com.sytaro.conquer.util.Bungee;
import com.sytaro.conquer.util.GlowUtils;
import com.sytaro.conquer.util.PastebinReporter;
import com.sytaro.conquer.util.Util;
import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements PluginMessageListener
{
    /**
     * The static fields below stay null until onEnable assigns them, so a getter only returns a
     * usable object once enabling has passed the matching step.
     */
    protected static Main main;
    protected static GameManager gm;
    protected static Logger log;
    protected static PlayerManager pm;
    protected static ConfigOptions config;
    /**
     * Set in onEnable from the server package version: true only for v1_8_R1 or any version
     * starting with v1_7_.
     */
    public static boolean isSupportedNMSVersion = false;
    public static String nmsver;
    protected static InventoryManager invm;
    /**
     * Stays null unless MySQL is enabled and the constructor succeeds; if only createTables fails,
     * this holds the object while config.isMySQLEnabled is switched off.
     */
    protected static MySQL mysql;
    protected static DataStorage storage;
    protected static Achievement ach;
    protected static PastebinReporter pastebinReporter;
    /**
     * menuManager and invKitManager are two separate KitIcon instances, and only invKitManager is
     * registered as an event listener in onEnable.
     */
    protected static KitIcon menuManager;
    protected static KitManager kitManager;
    protected static KitIcon invKitManager;
    private static WinsLeaderboard winsLeaderboard;
    private static KillsLeaderboard killsLeaderboard;
    /**
     * Shared counter read and written only through getUpdates and setUpdates.
     */
    private static int updates = 0;

    /**
     * Remains null unless Vault support is enabled and setupEconomy finds a registered Economy
     * provider.
     */
    public static Economy econ = null;

    public static Main get() {
        return main;
    }

    public static Logger getSPLogger() {
        return log;
    }

    public static GameManager getGM() {
        return gm;
    }

    public static PlayerManager getPM() {
        return pm;
    }

    public static InventoryManager getInvm() {
        return invm;
    }

    public static KitIcon getMenuManager() {
        return menuManager;
    }

    public static KitManager getKitManager() {
        return kitManager;
    }

    public static KitIcon getIconManager() {
        return invKitManager;
    }

    public static DataStorage getStorage() {
        return storage;
    }

    public static MySQL getMySQL() {
        return mysql;
    }

    public static Achievement getAch() {
        return ach;
    }

    public static WinsLeaderboard getWinsLeaderboard() {
        return winsLeaderboard;
    }

    public static KillsLeaderboard getKillsLeaderboard() {
        return killsLeaderboard;
    }

    public PastebinReporter getPastebinReporter() {
        return pastebinReporter;
    }

    @Override
    public void onEnable()
    {
        // Assigned first so that get() already works for objects built below, such as
        // Achievement.loadAll, which reads Main.get().getDataFolder().
        main = this;
        log = this.getLogger();
        pastebinReporter = new PastebinReporter("YOUR_PASTEBIN_API_KEY");
        log.info("Loading config file");
        config = new ConfigOptions(new File(this.getDataFolder(), "settings.yml"));
        try
        {
            // A failed load is only logged, and enabling continues with the ConfigOptions object
            // as it stands.
            config.load();
            log.info("Config loaded!");
        } catch (InvalidConfigurationException ex)
        {
            log.severe("Failed to load config: " + ex.getMessage());
            ex.printStackTrace();
        }
        log.info("Loading nms support");
        // The last segment of the server class package is the version tag, for example
        // org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3.
        String[] packageNames = Bukkit.getServer().getClass().getPackage().getName().split("\\.");
        nmsver = packageNames[packageNames.length - 1];
        if(nmsver.equalsIgnoreCase("v1_8_R1") || nmsver.startsWith("v1_7_")){
            isSupportedNMSVersion = true;
        }
        log.info("Loaded nms support for " + nmsver);
        // Fake armor is switched off here, before any manager below is constructed.
        if(isSupportedNMSVersion){
            config.fakeArmor = false;
            log.warning("There is no support for FakeArmor on " + nmsver + " version. The system was disabled.");
        }
        log.info("Loading classes");
        this.kitManager = new KitManager();
        this.gm = new GameManager();
        this.storage = new DataStorage();
        this.pm = new PlayerManager();
        this.invm = new InventoryManager();
        this.menuManager = new KitIcon();
        this.invKitManager = new KitIcon();
        this.ach = new Achievement();
        // loadAll needs main and the data folder, both available by this point.
        ach.loadAll();
        winsLeaderboard = new WinsLeaderboard();
        killsLeaderboard = new KillsLeaderboard();
        // setupEconomy leaves econ null when the Vault plugin or an Economy provider is missing.
        if(getSPConfig().isVaultEnabled){
            log.info("Loading vault support...");
            setupEconomy();
        }
        if(getSPConfig().isMySQLEnabled) {
            log.info("Loading mysql...");
            try {
                mysql = new MySQL(getSPConfig().mysqlHost, getSPConfig().mysqlDatabase, getSPConfig().mysqlUser, getSPConfig().mysqlPassword, getSPConfig().mysqlPort);
                mysql.createTables();
                log.info("MySQL was successfully enabled!");
            } catch (ClassNotFoundException | SQLException | IOException e) {
                log.severe("Error while loading MySQL: " + e.getMessage());
                e.printStackTrace();
                // Clearing the flag makes every later check treat MySQL as off, including the
                // BungeeCord warning further down.
                config.isMySQLEnabled = false;
                log.severe("MySQL was auto-disabled, please look at your mysql setup.");
            }
        }
        // Start plugin metrics.
        try {
            new Metrics(this).start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        log.info("Loading events");
        Bukkit.getPluginManager().registerEvents(new PlayerEvent(), this);
        Bukkit.getPluginManager().registerEvents(new SignEvent(), this);
        // Only this KitIcon instance receives events; menuManager is never registered.
        Bukkit.getPluginManager().registerEvents(invKitManager, this);
        Bukkit.getPluginManager().registerEvents(new TeamSelectorListener(), this);
        Bukkit.getPluginManager().registerEvents(new LeaderboardSign(), this);
        GlowUtils.register();
        log.info("Loading commands");
        try
        {
            // The party command is registered only when BungeeCord mode is off.
            if(!getSPConfig().isBungeeCord){
                Util.addCommand(new PartyCommand(), this);
            }else{
                log.warning("Party command was been disabled due Bungee support.");
            }
            Util.addCommand(new ConquerCommand(), this);
            Util.addCommand(new ConquerAdmin(), this);
        } catch (ReflectiveOperationException ex)
        {
            log.severe("Failed to load commands: " + ex.getMessage());
            ex.printStackTrace();
            // Returning here skips the BungeeCord channels, the maps folder and all scheduled
            // tasks, so nothing after this block runs on a command failure.
            this.setEnabled(false);
            log.severe("Plugin disabled due a internal error while loading commands.");
            return;
        }

        if (getSPConfig().isBungeeCord)
        {
            // The incoming channel routes BungeeCord messages to onPluginMessageReceived in this
            // class.
            getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
            getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", this);
        }

        if (getSPConfig().isBungeeCord && !getSPConfig().isMySQLEnabled)
        {
            getLogger().warning("***************************************");
            getLogger().warning("You are using BungeeCord without MySQL!");
            getLogger().warning("***************************************");
        }

        log.info("Loading files");
        final File mapsFolder = new File(this.getDataFolder() + File.separator + "maps");
        if(!mapsFolder.exists()){
            // mkdirs also creates the data folder itself if it does not exist yet.
            mapsFolder.mkdirs();
            log.info("Created the game maps folder.");
        }

        log.info("Loading tasks...");
        // First run after 60 ticks (three seconds), then every updateDelay minutes converted to
        // ticks; an updateDelay of 5 gives 5 * 60 * 20 = 6000 ticks.
        Bukkit.getScheduler().runTaskTimer(this, new DataUpdate(), 20 * 3L,this.getSPConfig().updateDelay * 60 * 20);
        // Runs immediately and then every 20 ticks, once per second.
        Bukkit.getScheduler().runTaskTimer(this, new SignRequestUpdate(), 0, 20);

        // Map games are created 60 ticks after enabling rather than right away.
        new BukkitRunnable(){
            @Override
            public void run(){
                // listFiles returns null when the path is not a readable directory, so the loop is
                // skipped in that case.
                if(mapsFolder.listFiles() != null) {
                    for (File mapFile : mapsFolder.listFiles()) {
                        try {
                            // The game name is the file name with ".yml" removed, so castle.yml
                            // creates game castle; an exception from one map is printed and the
                            // loop moves on to the next file.
                            gm.createGame(mapFile.getName().replace(".yml", ""), true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // StartGame is scheduled only after the map games exist, starting 60 ticks later
                // and repeating each second.
                Bukkit.getScheduler().runTaskTimer(get(), new StartGame(), 60, 20);
                log.info("Conquer was successfully enabled!");
            }
        }.runTaskLater(get(), 60L);
    }

    @Override
    public void onDisable()
    {
        // Games are shut down before players.
        getGM().shutdownGames();
        getPM().shutdown();
        log.info("Conquer was successfully disabled");
    }

    public static ConfigOptions getSPConfig()
    {
        return config;
    }


    /**
     * Returns false when Vault is not installed or no Economy provider is registered; otherwise
     * stores the provider in econ and returns whether it is non-null.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        if (!channel.equals("BungeeCord")) {
            return;
        }
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        // The payload is read as a UTF subchannel name, then for Conquer a short length followed
        // by that many bytes.
        String subchannel = in.readUTF();
        if (subchannel.equals("Conquer")) {
            short len = in.readShort();
            byte[] msgbytes = new byte[len];
            in.readFully(msgbytes);
            // Only the first game in the manager's list is refreshed; with no games loaded the
            // failure is logged instead.
            final Game game = gm.getGames().isEmpty() ? null : gm.getGames().get(0);
            if(game != null){
                Bungee.update(game);
            }else{
                getSPLogger().severe("Failed to recreate game!");
            }
        }
    }

    public static int getUpdates() {
        return updates;
    }

    public static void setUpdates(int updates) {
        Main.updates = updates;
    }
}
