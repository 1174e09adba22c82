/*
 * Searches a square of blocks at the centre's height for the first container and wraps its
 * inventory as an ItemHandler. The ContainerHandler record only moves items when asked to transfer
 * and reports the container full once it has no empty slot.
 */
package me.selsarel.betterfarming.common.integration.container;

import java.util.Map;

import me.selsarel.betterfarming.common.api.storage.ItemHandler;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the container beside a farm's center that takes its drops.
 */
public final class ItemHandlerFactory {
    private ItemHandlerFactory() {
    }

    /**
     * The first container within the radius around the block, at the block's height, or null.
     */
    @Nullable
    public static ItemHandler create(World world, int x, int y, int z, int radius) {
        // Scans x first and then z from the negative corner, so with radius 1 the block at (-1,
        // -1) is checked first and wins over the others.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The centre itself is skipped, and so are blocks in unloaded chunks; >> 4 turns a
                // block coordinate into a chunk coordinate, so x = -1 falls in chunk -1.
                if ((dx == 0 && dz == 0) || !world.isChunkLoaded((x + dx) >> 4, (z + dz) >> 4)) {
                    continue;
                }

                Block block = world.getBlockAt(x + dx, y, z + dz);
                BlockState state = block.getState();
                if (state instanceof Container container) {
                    return new ContainerHandler(container.getInventory());
                }
            }
        }

        return null;
    }

    /**
     * Wraps a container's inventory; resolve adds items to it and isFull checks for an empty slot.
     */
    private record ContainerHandler(Inventory inventory) implements ItemHandler {
        @Override
        public @Nullable ItemStack resolve(ItemStack stack, boolean transfer) {
            // When transfer is false, nothing moves and the whole stack comes back as the rest.
            if (!transfer) {
                return stack;
            }

            // A copy is added, so the caller's stack object is not itself handed to the inventory.
            Map<Integer, ItemStack> left = this.inventory.addItem(stack.clone());
            // One input stack gives at most one leftover entry, which becomes the rest; an empty
            // map means everything fit.
            return left.isEmpty() ? null : left.values().iterator().next();
        }

        @Override
        public boolean isFull() {
            // firstEmpty returns -1 only when no slot is empty, so partly filled stacks can still
            // take items while this reports full.
            return this.inventory.firstEmpty() == -1;
        }
    }
}
