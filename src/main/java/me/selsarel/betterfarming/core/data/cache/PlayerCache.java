package me.selsarel.betterfarming.core.data.cache;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * The names and ids of the players the server knows.
 */
public class PlayerCache {

    public String getName(UUID uuid) {
        String name = uuid == null ? null : Bukkit.getOfflinePlayer(uuid).getName();
        // Unknown players give the uuid's text, and a null uuid gives "null".
        return name == null ? String.valueOf(uuid) : name;
    }

    /**
     * The id of the player with this name, or null when the server never saw one.
     */
    public UUID find(String name, boolean caseSensitive) {
        // Scans every known player; the first match wins. A null stored name never matches.
        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            if (caseSensitive ? name.equals(player.getName()) : name.equalsIgnoreCase(player.getName())) {
                return player.getUniqueId();
            }
        }

        return null;
    }

    public OfflinePlayer find(UUID uuid) {
        OfflinePlayer player = uuid == null ? null : Bukkit.getOfflinePlayer(uuid);
        // Null for players who are neither online nor ever played here.
        return player == null || (!player.isOnline() && !player.hasPlayedBefore()) ? null : player;
    }
}
