/*
 * Opens the YAML data file of a map by name, e.g. the name arena gives maps/arena.yml inside the
 * plugin's data folder.
 */
package com.sytaro.conquer.util;

import com.sytaro.conquer.Main;

import java.io.File;

public class GameDataYaml {

    public static GameDataFile getMap(String name) {
        return new GameDataFile(new File(Main.get().getDataFolder() + File.separator + "maps", name + ".yml"));
    }
}
