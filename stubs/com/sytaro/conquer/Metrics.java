// Stand-in for the MCStats Metrics client (mcstats.org), which cannot reach its statistics service here; see README.
package com.sytaro.conquer;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

    private final Plugin plugin;

    public Metrics(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public boolean start() {
        plugin.getLogger().info("Metrics: no statistics service can be reached, nothing is sent.");
        return false;
    }
}
