// Stand-in for the Bukkit server API (not the real server): enchantments (the names of before 1.20.5).
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class Enchantment implements Keyed {
    private static final List<Enchantment> VALUES = new ArrayList<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = of("PROTECTION_ENVIRONMENTAL", "protection", 4);
    public static final Enchantment DURABILITY = of("DURABILITY", "unbreaking", 3);
    public static final Enchantment DIG_SPEED = of("DIG_SPEED", "efficiency", 5);
    public static final Enchantment LOOT_BONUS_BLOCKS = of("LOOT_BONUS_BLOCKS", "fortune", 3);
    public static final Enchantment LOOT_BONUS_MOBS = of("LOOT_BONUS_MOBS", "looting", 3);
    public static final Enchantment SILK_TOUCH = of("SILK_TOUCH", "silk_touch", 1);
    public static final Enchantment WATER_WORKER = of("WATER_WORKER", "aqua_affinity", 1);
    public static final Enchantment DAMAGE_ALL = of("DAMAGE_ALL", "sharpness", 5);
    public static final Enchantment ARROW_INFINITE = of("ARROW_INFINITE", "infinity", 1);
    public static final Enchantment MENDING = of("MENDING", "mending", 1);
    public static final Enchantment LUCK = of("LUCK", "luck_of_the_sea", 3);

    private final String name;
    private final NamespacedKey key;
    private final int maxLevel;

    protected Enchantment(String name, NamespacedKey key, int maxLevel) {
        this.name = name;
        this.key = key;
        this.maxLevel = maxLevel;
    }

    private static Enchantment of(String name, String key, int maxLevel) {
        Enchantment e = new Enchantment(name, NamespacedKey.minecraft(key), maxLevel);
        VALUES.add(e);
        return e;
    }

    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }

    @Override
    public NamespacedKey getKey() { return key; }

    public static Enchantment[] values() { return VALUES.toArray(new Enchantment[0]); }

    @Override
    public String toString() { return "Enchantment[" + key + ", " + name.toUpperCase(Locale.ROOT) + "]"; }
}
