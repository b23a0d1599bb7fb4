/*
 * Loads achievements.yml from the plugin data folder, writing a default set of six achievements
 * the first time the file is absent, and answers lookups by achievement type and threshold count.
 * Every lookup builds the path as lowercased type, count and field name, so loadAll must run
 * before any getter, since it sets both file and config.
 */
package com.sytaro.conquer.achievement;

import com.sytaro.conquer.Main;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class Achievement {
    private File file;
    private YamlConfiguration config;
    /**
     * The configuration is loaded before the existence check, so an existing file is kept as is
     * and defaults are written only when it is missing.
     */
    public void loadAll(){
        file = new File(Main.get().getDataFolder() + File.separator + "achievements.yml");
        config = YamlConfiguration.loadConfiguration(file);
        if(!file.exists()){
            this.loadDefaults();
        }
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    /**
     * Each entry sits under type.count; for example the kills entry at 100 has its commands at
     * kills.100.commands, and the whole set is saved to disk at the end.
     */
    private void loadDefaults(){
        config.set("wins.1.enabled", true);
        config.set("wins.1.display-name", "&8&lIt's my first win!");
        config.set("wins.1.description", "&7First conquer win.");
        config.set("wins.1.commands", Arrays.asList("eco give %player% 150"));

        config.set("games.3.enabled", true);
        config.set("games.3.display-name", "&b&lI love this game!");
        config.set("games.3.description", "&7Play a total of 3 conquer games.");
        config.set("games.3.commands", Arrays.asList("eco give %player% 250"));

        config.set("shots.50.enabled", true);
        config.set("shots.50.display-name", "&b&lDistance attack!");
        config.set("shots.50.description", "&7Shoot 50 arrows.");
        config.set("shots.50.commands", Arrays.asList("eco give %player% 200"));

        config.set("kills.100.enabled", true);
        config.set("kills.100.display-name", "&b&lGet outta my way!");
        config.set("kills.100.description", "&7Kill a total of 100 players");
        config.set("kills.100.commands", Arrays.asList("eco give %player% 600"));

        config.set("deaths.5.enabled", true);
        config.set("deaths.5.display-name", "&b&lDeath will not stop me!");
        config.set("deaths.5.description", "&75 Deaths");
        config.set("deaths.5.commands", Arrays.asList("eco give %player% 50"));

        config.set("points.10.enabled", true);
        config.set("points.10.display-name", "&b&lI can control everything!");
        config.set("points.10.description", "&7Capture a total of 10 points.");
        config.set("points.10.commands", Arrays.asList("eco give %player% 300"));

        this.save();
    }

    /**
     * Presence is judged by the display-name key alone; getCommands("KILLS", 100) and this check
     * both resolve under kills.100.
     */
    public boolean containsAchievement(String type, int count){
        return config.contains(type.toLowerCase() + "." + count + ".display-name");
    }

    /**
     * A missing enabled key reads as false.
     */
    public boolean isEnabled(String type, int count){
        return config.getBoolean(type.toLowerCase() + "." + count + ".enabled");
    }

    /**
     * Returns an empty list when no commands are set for the entry.
     */
    public List<String> getCommands(String type, int count){
        return config.getStringList(type.toLowerCase() + "." + count + ".commands");
    }

    public String getDescription(String type, int count){
        return config.getString(type.toLowerCase() + "." + count + ".description");
    }

    public String getDisplayName(String type, int count){
        return config.getString(type.toLowerCase() +  "." + count + ".display-name");
    }

    /**
     * A save failure is printed and not rethrown, so callers cannot tell it failed.
     */
    public void save(){
        try {
            config.save(file);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
