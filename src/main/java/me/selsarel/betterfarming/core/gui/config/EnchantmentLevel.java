/*
 * Holds a Bukkit enchantment and an int level in final public fields, set once by the constructor
 * without checks.
 */
package me.selsarel.betterfarming.core.gui.config;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentLevel {
    public final Enchantment enchantment;
    public final int level;

    public EnchantmentLevel(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }
}
