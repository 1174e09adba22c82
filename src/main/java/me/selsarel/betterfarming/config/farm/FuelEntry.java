/*
 * Pairs an accepted fuel item from settings with the seconds it adds per item.
 */
package me.selsarel.betterfarming.config.farm;

import me.selsarel.betterfarming.core.gui.config.settings.item.BaseSettings;

import org.bukkit.inventory.ItemStack;

/**
 * An item accepted as fuel, worth timePerItem seconds each.
 */
public class FuelEntry {
    public final BaseSettings config;
    public final ItemStack item;
    public final long timePerItem;

    public FuelEntry(BaseSettings config, long timePerItem) {
        this.config = config;
        // The item comes from the settings' material and may be null, in which case matches is
        // always false.
        this.item = config.material;
        this.timePerItem = timePerItem;
    }

    public boolean matches(ItemStack item) {
        // Compares only the material; a renamed or enchanted item of the same type matches too.
        return this.item != null && item != null && item.getType() == this.item.getType();
    }
}
