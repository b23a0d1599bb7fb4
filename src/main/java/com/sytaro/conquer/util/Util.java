/*
 * Static helpers for the plugin. They register a command at runtime by reading the server's
 * commandMap field through reflection, and translate '&' color codes in strings and lists. They
 * also copy lists with text replaced, split a string at its first separator, build unique
 * invisible spacer strings from a shared counter, and strip text down to digits or letters.
 */
package com.sytaro.conquer.util;

import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.plugin.Plugin;

public class Util {

    private static final AtomicInteger spacers = new AtomicInteger();

    public static void addCommand(Command command, Plugin plugin) throws ReflectiveOperationException {
        // getDeclaredField finds the field only if it is declared on the server's own class;
        // otherwise it throws NoSuchFieldException.
        Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
        field.setAccessible(true);
        CommandMap commandMap = (CommandMap) field.get(Bukkit.getServer());
        // The plugin name is the fallback prefix the command map uses for this command's label.
        commandMap.register(plugin.getName(), command);
    }

    public static String colorString(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> colorList(List<String> list) {
        List<String> colored = Lists.newArrayList();
        for (String line : list) {
            colored.add(colorString(line));
        }
        return colored;
    }

    public static List<String> replaceAll(List<String> list, String from, String to) {
        List<String> replaced = Lists.newArrayList();
        for (String line : list) {
            replaced.add(line.replace(from, to));
        }
        return replaced;
    }

    /**
     * Splits at the first occurrence: "LEVEL_UP:0.2" gives "LEVEL_UP". With no separator, the
     * whole text is returned.
     */
    public static String getBefore(String text, String separator) {
        int index = text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }

    /**
     * "LEVEL_UP:0.2" gives "0.2". With no separator, the result is "".
     */
    public static String getAfter(String text, String separator) {
        int index = text.indexOf(separator);
        return index < 0 ? "" : text.substring(index + separator.length());
    }

    /**
     * Each call takes the next counter value and writes every digit as a color code. The 12th call
     * gives §1§2 plus a reset, so results differ from each other yet show no text.
     */
    public static String createSpacer() {
        StringBuilder spacer = new StringBuilder();
        for (char digit : Integer.toString(spacers.incrementAndGet()).toCharArray()) {
            spacer.append(ChatColor.COLOR_CHAR).append(digit);
        }
        return spacer.append(ChatColor.RESET).toString();
    }

    /**
     * "a1b2" becomes "12".
     */
    public static String onlyNumbers(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    public static String onlyLetters(String text) {
        return text.replaceAll("[^A-Za-z]", "");
    }
}
