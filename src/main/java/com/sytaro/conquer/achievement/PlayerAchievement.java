/*
 * Grants an achievement to a game player when one of their counters reaches a configured
 * threshold. The caller names the counter type and the count to test; the matching counter must
 * equal that count exactly, and the entry must exist in Achievement and be enabled. A grant fires
 * a PlayerAchievementEvent, sends the configured achievement message lines with the name and
 * description filled in, and runs the entry's commands from the console.
 */
package com.sytaro.conquer.achievement;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.api.PlayerAchievementEvent;
import com.sytaro.conquer.game.GamePlayer;
import com.sytaro.conquer.util.Util;

import java.util.List;

import org.bukkit.Bukkit;

public class PlayerAchievement {

    /**
     * Nothing happens unless the chosen counter equals withCount exactly, so a counter that jumps
     * past the number never triggers that entry.
     */
    public static void check(GamePlayer gp, AchievementType type, int withCount) {
        switch (type) {
            // Every case repeats the same steps for its own counter: existence check, enabled
            // check, event, messages, console commands.
            case SHOTS:
                if (gp.getShots() == withCount) {
                    // Returning here ends the whole check, which matches the break since nothing
                    // follows the switch.
                    if (!Main.getAch().containsAchievement(type.toString(), withCount))
                        return;
                    if (!Main.getAch().isEnabled(type.toString(), withCount))
                        return;
                    // The event is fired before any message or command, once per grant.
                    PlayerAchievementEvent event = new PlayerAchievementEvent(gp.getP(), type);
                    Bukkit.getPluginManager().callEvent(event);
                    // Messages come from the shared achievement template list in the settings,
                    // with %description% and %name% replaced by this entry's texts.
                    List<String> messages = Main.getSPConfig().achievement;
                    messages = Util.replaceAll(messages, "%description%", Main.getAch().getDescription(type.toString(), withCount));
                    messages = Util.replaceAll(messages, "%name%", Main.getAch().getDisplayName(type.toString(),  withCount));
                    // In this case the list is also run through colorList after the placeholders
                    // are filled, before each line is colored again when sent.
                    messages = Util.colorList(messages);
                    for (String message : messages) {
                        gp.getP().sendMessage(Util.colorString(message));
                    }
                    // Each command runs as the console with %player% replaced by the player's
                    // name; with the default deaths.5 entry this dispatches eco give followed by
                    // the name and 50.
                    for(String command: Main.getAch().getCommands(type.toString(), withCount)){
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", gp.getP().getName()));
                    }
                }
                break;
            case WINS:
                // Tested against the wins counter, for example the default wins.1 entry fires on
                // the first win.
                if (gp.getWins() == withCount) {
                    if (!Main.getAch().containsAchievement(type.toString(),  withCount))
                        return;
                    if (!Main.getAch().isEnabled(type.toString(),  withCount))
                        return;
                    PlayerAchievementEvent event = new PlayerAchievementEvent(gp.getP(), type);
                    Bukkit.getPluginManager().callEvent(event);
                    List<String> messages = Main.getSPConfig().achievement;
                    messages = Util.replaceAll(messages, "%description%", Main.getAch().getDescription(type.toString(), withCount));
                    messages = Util.replaceAll(messages, "%name%", Main.getAch().getDisplayName(type.toString(),  withCount));
                    for (String message : messages) {
                        gp.getP().sendMessage(Util.colorString(message));
                    }
                    for(String command: Main.getAch().getCommands(type.toString(), withCount)){
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", gp.getP().getName()));
                    }
                }
                break;
            case GAMES:
                // Tested against the games played counter; the default games.3 entry fires when it
                // reaches 3.
                if (gp.getGamesPlayed() == withCount) {
                    if (!Main.getAch().containsAchievement(type.toString(), withCount))
                        return;
                    if (!Main.getAch().isEnabled(type.toString(), withCount))
                        return;
                    PlayerAchievementEvent event = new PlayerAchievementEvent(gp.getP(), type);
                    Bukkit.getPluginManager().callEvent(event);
                    List<String> messages = Main.getSPConfig().achievement;
                    messages = Util.replaceAll(messages, "%description%", Main.getAch().getDescription(type.toString(),  withCount));
                    messages = Util.replaceAll(messages, "%name%", Main.getAch().getDisplayName(type.toString(),  withCount));
                    for (String message : messages) {
                        gp.getP().sendMessage(Util.colorString(message));
                    }
                    for(String command: Main.getAch().getCommands(type.toString(), withCount)){
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", gp.getP().getName()));
                    }
                }
                break;
            case KILLS:
                // Tested against the kills counter; the default kills.100 entry fires at exactly
                // 100.
                if (gp.getKills() == withCount) {
                    if (!Main.getAch().containsAchievement(type.toString(),  withCount))
                        return;
                    if (!Main.getAch().isEnabled(type.toString(),  withCount))
                        return;
                    PlayerAchievementEvent event = new PlayerAchievementEvent(gp.getP(), type);
                    Bukkit.getPluginManager().callEvent(event);
                    // Here the template list goes through colorList before the placeholders are
                    // filled, unlike the other cases.
                    List<String> messages = Util.colorList(Main.getSPConfig().achievement);
                    messages = Util.replaceAll(messages, "%description%", Main.getAch().getDescription(type.toString(), withCount));
                    messages = Util.replaceAll(messages, "%name%", Main.getAch().getDisplayName(type.toString(),  withCount));
                    for (String message : messages) {
                        gp.getP().sendMessage(Util.colorString(message));
                    }
                    for(String command: Main.getAch().getCommands(type.toString(), withCount)){
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", gp.getP().getName()));
                    }
                }
                break;
            case DEATHS:
                // Tested against the deaths counter; the default deaths.5 entry fires at 5.
                if (gp.getDeaths() == withCount) {
                    if (!Main.getAch().containsAchievement(type.toString(),  withCount))
                        return;
                    if (!Main.getAch().isEnabled(type.toString(),  withCount))
                        return;
                    PlayerAchievementEvent event = new PlayerAchievementEvent(gp.getP(), type);
                    Bukkit.getPluginManager().callEvent(event);
                    List<String> messages = Main.getSPConfig().achievement;
                    messages = Util.replaceAll(messages, "%description%", Main.getAch().getDescription(type.toString(),  withCount));
                    messages = Util.replaceAll(messages, "%name%", Main.getAch().getDisplayName(type.toString(),  withCount));
                    for (String message : messages) {
                        gp.getP().sendMessage(Util.colorString(message));
                    }
                    for(String command: Main.getAch().getCommands(type.toString(), withCount)){
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", gp.getP().getName()));
                    }
                }
                break;
            case POINTS:
                // Tested against the points counter; the default points.10 entry fires when 10
                // points have been counted.
                if (gp.getPoints() == withCount) {
                    if (!Main.getAch().containsAchievement(type.toString(),  withCount))
                        return;
                    if (!Main.getAch().isEnabled(type.toString(),  withCount))
                        return;
                    PlayerAchievementEvent event = new PlayerAchievementEvent(gp.getP(), type);
                    Bukkit.getPluginManager().callEvent(event);
                    List<String> messages = Main.getSPConfig().achievement;
                    messages = Util.replaceAll(messages, "%description%", Main.getAch().getDescription(type.toString(),  withCount));
                    messages = Util.replaceAll(messages, "%name%", Main.getAch().getDisplayName(type.toString(),  withCount));
                    for (String message : messages) {
                        gp.getP().sendMessage(Util.colorString(message));
                    }
                    // An entry with no commands yields an empty list, so only the event and
                    // messages happen.
                    for(String command: Main.getAch().getCommands(type.toString(),withCount)){
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", gp.getP().getName()));
                    }
                }
                break;
        }
    }
}
