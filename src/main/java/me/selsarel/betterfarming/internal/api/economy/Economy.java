/*
 * Account-based currency operations, with each player-facing call offered once for a UUID and once
 * for an OfflinePlayer. Deposits, withdrawals, transfers and account creation report success as a
 * boolean, and getPlugin returns the plugin providing the implementation.
 */
package me.selsarel.betterfarming.internal.api.economy;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public interface Economy {

    boolean createPlayerAccount(@NotNull String accountName, @NotNull OfflinePlayer player);

    boolean depositBank(@NotNull String accountName, double amount);

    double getBalance(@NotNull UUID player);

    double getBalance(@NotNull OfflinePlayer player);

    @NotNull
    String getName();

    boolean deposit(@NotNull UUID player, double amount);

    boolean deposit(@NotNull OfflinePlayer player, double amount);

    boolean withdraw(@NotNull UUID player, double amount);

    boolean withdraw(@NotNull OfflinePlayer player, double amount);

    @NotNull
    String getCurrencyName();

    /**
     * The argument order is recipient first, then the amount, then the paying player.
     */
    boolean transfer(@NotNull OfflinePlayer to, double amount, @NotNull OfflinePlayer from);

    boolean has(@NotNull UUID uuid, double amount);

    boolean has(@NotNull OfflinePlayer player, double amount);

    @NotNull
    Plugin getPlugin();
}
