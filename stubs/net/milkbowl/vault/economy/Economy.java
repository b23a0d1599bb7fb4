// Stand-in for Vault's net.milkbowl.vault.economy.Economy.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Declares only three of Vault's methods.
 */
public interface Economy {

	double getBalance(OfflinePlayer player);
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
	EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
