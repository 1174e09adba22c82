package me.selsarel.betterfarming.common.api.storage;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * A container that takes a farm's drops.
 */
public interface ItemHandler {
    /**
     * With transfer, moves what fits of the stack into the container; returns the rest, or null when
     * all of it went in.
     */
    @Nullable
    ItemStack resolve(ItemStack stack, boolean transfer);

    /**
     * True when the container has no empty slot, so the farm keeps its storage as it is.
     */
    boolean isFull();
}
