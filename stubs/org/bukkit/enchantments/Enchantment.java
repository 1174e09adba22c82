// Stand-in for the Bukkit server API (not the real server): enchantments (the names of before 1.20.5).
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment WATER_WORKER = new Enchantment("minecraft:aqua_affinity");

    private final String key;

    protected Enchantment(String key) { this.key = key; }

    @Override
    public String toString() { return "Enchantment[" + key + "]"; }
}
