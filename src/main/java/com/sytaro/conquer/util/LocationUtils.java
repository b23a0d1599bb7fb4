/*
 * Converts a Location to a JSON string holding world name, x, y, z, yaw and pitch, and builds a
 * Location back from such a JSON object.
 */
package com.sytaro.conquer.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.json.simple.JSONObject;

public class LocationUtils {

    @SuppressWarnings("unchecked")
    public static String saveLocation(Location location) {
        JSONObject json = new JSONObject();
        json.put("world", location.getWorld().getName());
        json.put("x", location.getX());
        json.put("y", location.getY());
        json.put("z", location.getZ());
        json.put("yaw", location.getYaw());
        json.put("pitch", location.getPitch());
        return json.toJSONString();
    }

    public static Location getLocation(JSONObject json) {
        // Values are read as Number because a JSON parser may give Long or Double, e.g. x stored
        // as 10 and parsed as a Long still gives 10.0; a world that is not loaded gives a Location
        // with a null world.
        return new Location(Bukkit.getWorld((String) json.get("world")),
                ((Number) json.get("x")).doubleValue(), ((Number) json.get("y")).doubleValue(), ((Number) json.get("z")).doubleValue(),
                ((Number) json.get("yaw")).floatValue(), ((Number) json.get("pitch")).floatValue());
    }
}
