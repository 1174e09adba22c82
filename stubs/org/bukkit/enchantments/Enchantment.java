// Stand-in for the Bukkit server API (not the real server): enchantments (the names of before 1.20.5).
package org.bukkit.enchantments;

import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class Enchantment implements Keyed {
    public static final Enchantment WATER_WORKER = new Enchantment("WATER_WORKER", NamespacedKey.minecraft("aqua_affinity"), 1);

    private final String name;
    private final NamespacedKey key;
    private final int maxLevel;

    protected Enchantment(String name, NamespacedKey key, int maxLevel) {
        this.name = name;
        this.key = key;
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }

    @Override
    public NamespacedKey getKey() { return key; }

    @Override
    public String toString() { return "Enchantment[" + key + ", " + name.toUpperCase(Locale.ROOT) + "]"; }
}
