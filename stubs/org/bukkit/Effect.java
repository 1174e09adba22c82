// Stand-in for the Bukkit server API (not the real server): world effects.
package org.bukkit;

public enum Effect {
    MOBSPAWNER_FLAMES
}
