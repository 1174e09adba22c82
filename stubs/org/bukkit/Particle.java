// Stand-in for the Bukkit server API (not the real server): particles (the names of before 1.20.5).
package org.bukkit;

public enum Particle {
    VILLAGER_HAPPY
}
