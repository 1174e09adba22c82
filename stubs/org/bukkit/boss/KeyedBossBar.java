// Stand-in for the Bukkit server API (not the real server): a boss bar kept under a key.
package org.bukkit.boss;

/**
 * Bukkit's KeyedBossBar also has getKey(); this stub does not.
 */
public interface KeyedBossBar extends BossBar {
}
