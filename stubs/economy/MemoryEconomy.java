// Stand-in for an economy plug-in (not a real one): provides the plug-in's own Economy interface with in-memory balances.
package economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.internal.api.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.console.StandInPlugin;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.ServicePriority;
import org.jetbrains.annotations.NotNull;

public class MemoryEconomy implements Economy {
    private static final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    private final Plugin plugin;

    /** Console and tests: makes the economy plug-in present with its provider registered, as a real one would. */
    public static void install() {
        Plugin plugin = StandInPlugin.install("Economy");
        Bukkit.getServicesManager().register(Economy.class, new MemoryEconomy(plugin), plugin, ServicePriority.Normal);
    }

    public MemoryEconomy(Plugin plugin) { this.plugin = plugin; }

    /** Console and tests: sets a player's money. */
    public static void setBalance(UUID player, double amount) { balances.put(player, amount); }
    public static double balance(UUID player) { return balances.getOrDefault(player, 0D); }

    /** No banks: accounts are the players' balances. */
    @Override public boolean createPlayerAccount(@NotNull String accountName, @NotNull OfflinePlayer player) { return balances.putIfAbsent(player.getUniqueId(), 0D) == null; }
    @Override public boolean depositBank(@NotNull String accountName, double amount) { return false; }
    @Override public double getBalance(@NotNull UUID player) { return balance(player); }
    @Override public double getBalance(@NotNull OfflinePlayer player) { return balance(player.getUniqueId()); }
    @Override public @NotNull String getName() { return "MemoryEconomy"; }

    @Override
    public boolean deposit(@NotNull UUID player, double amount) {
        if (amount < 0) return false;
        balances.merge(player, amount, Double::sum);
        return true;
    }

    @Override public boolean deposit(@NotNull OfflinePlayer player, double amount) { return deposit(player.getUniqueId(), amount); }

    @Override
    public synchronized boolean withdraw(@NotNull UUID player, double amount) {
        if (amount < 0 || !has(player, amount)) return false;
        balances.merge(player, -amount, Double::sum);
        return true;
    }

    @Override public boolean withdraw(@NotNull OfflinePlayer player, double amount) { return withdraw(player.getUniqueId(), amount); }
    @Override public @NotNull String getCurrencyName() { return "coins"; }

    @Override public synchronized boolean transfer(@NotNull OfflinePlayer to, double amount, @NotNull OfflinePlayer from) { return withdraw(from, amount) && deposit(to, amount); }

    @Override public boolean has(@NotNull UUID uuid, double amount) { return balance(uuid) >= amount; }
    @Override public boolean has(@NotNull OfflinePlayer player, double amount) { return has(player.getUniqueId(), amount); }
    @Override public @NotNull Plugin getPlugin() { return plugin; }
}
