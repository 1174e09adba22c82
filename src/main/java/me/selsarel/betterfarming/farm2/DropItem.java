/*
 * An ItemStack copy of a rolled stack that keeps the DropEntry it came from.
 */
package me.selsarel.betterfarming.farm2;

import me.selsarel.betterfarming.farm.crop.DropTable.DropEntry;

import org.bukkit.inventory.ItemStack;

public class DropItem extends ItemStack {
    public final DropEntry entry;

    public DropItem(DropEntry entry, ItemStack stack) {
        super(stack);
        this.entry = entry;
    }
}
