/*
 * Reads and changes a player's money through the Vault economy when Vault is enabled in the config
 * and an economy is present, and otherwise through the balance on the plugin's own GamePlayer
 * record. Amounts are whole numbers, and a Vault balance is cut to an int, e.g. 12.9 becomes 12.
 */
package com.sytaro.conquer.util;

import com.sytaro.conquer.Main;
import com.sytaro.conquer.game.GamePlayer;

import org.bukkit.entity.Player;

public class BalanceUtils {

    private static boolean useVault() {
        return Main.getSPConfig().isVaultEnabled && Main.econ != null;
    }

    public static int getMoney(Player p) {
        if (useVault()) {
            return (int) Main.econ.getBalance(p);
        }
        return Main.getPM().getPlayer(p.getUniqueId()).getBalance();
    }

    public static void addMoney(Player p, int amount) {
        if (useVault()) {
            Main.econ.depositPlayer(p, amount);
            return;
        }
        GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
        gp.setBalance(gp.getBalance() + amount);
    }

    public static void removeMoney(Player p, int amount) {
        if (useVault()) {
            Main.econ.withdrawPlayer(p, amount);
            return;
        }
        // The local balance gets no check here, so it can go below zero, e.g. 5 minus 8 gives -3.
        GamePlayer gp = Main.getPM().getPlayer(p.getUniqueId());
        gp.setBalance(gp.getBalance() - amount);
    }
}
