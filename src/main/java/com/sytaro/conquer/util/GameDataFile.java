/*
 * Wraps one YAML file: the file is read when the object is made, values are read and changed in
 * memory, and nothing reaches disk until save is called.
 */
package com.sytaro.conquer.util;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class GameDataFile {

    private final File file;
    private final YamlConfiguration config;

    public GameDataFile(File file) {
        this.file = file;
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Sets a value only when the path is absent, so a default added this way never overwrites a
     * value already in the file.
     */
    public void add(String path, Object value) {
        if (!config.contains(path)) {
            config.set(path, value);
        }
    }

    public void set(String path, Object value) {
        config.set(path, value);
    }

    public void save() {
        try {
            // A failed write is only printed, so callers get no signal that the file was not
            // saved.
            config.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public boolean contains(String path) {
        return config.contains(path);
    }

    /**
     * A missing path gives the configuration's defaults, such as null here, 0, false or an empty
     * list, rather than an error.
     */
    public String getString(String path) {
        return config.getString(path);
    }

    public double getDouble(String path) {
        return config.getDouble(path);
    }

    public int getInteger(String path) {
        return config.getInt(path);
    }

    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    public void createNewStringList(String path, List<String> list) {
        config.set(path, list);
    }
}
