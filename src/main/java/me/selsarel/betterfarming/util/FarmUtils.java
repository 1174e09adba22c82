/*
 * Static helpers for farm code: testing whether the plugin has any listener registered, turning a
 * block region into the chunk coordinates it covers, and giving items to an inventory with a
 * ground drop as fallback. An instance only wraps a FarmService in a public final field.
 */
package me.selsarel.betterfarming.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.manager.FarmService;

import org.bukkit.Location;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockVector;
import org.bukkit.util.Vector;

public class FarmUtils {
    public final FarmService handler;

    public FarmUtils(FarmService handler) {
        this.handler = handler;
    }

    public static boolean hasRegisteredListeners() {
        // True when at least one listener of any event type is registered under the plugin
        // instance.
        return !HandlerList.getRegisteredListeners(BetterFarming.getInstance()).isEmpty();
    }

    public static Collection<Vector> getChunkPositions(BlockVector pos1, BlockVector pos2) {
        // The corners are normalised first, so the two positions may be given in either order.
        Vector min = new Vector(Math.min(pos1.getBlockX(), pos2.getBlockX()), Math.min(pos1.getBlockY(), pos2.getBlockY()), Math.min(pos1.getBlockZ(), pos2.getBlockZ()));
        Vector max = new Vector(Math.max(pos1.getBlockX(), pos2.getBlockX()), Math.max(pos1.getBlockY(), pos2.getBlockY()), Math.max(pos1.getBlockZ(), pos2.getBlockZ()));
        Set<Vector> chunks = new HashSet<>();
        // A right shift by 4 divides by 16 rounding down, negatives included, which gives chunk
        // coordinates; x from -1 to 17 covers chunks -1, 0 and 1.
        for (int x = min.getBlockX() >> 4; x <= max.getBlockX() >> 4; x++) {
            for (int z = min.getBlockZ() >> 4; z <= max.getBlockZ() >> 4; z++) {
                // Each entry holds a chunk x and z with y fixed at 80; the set keeps one entry per
                // chunk.
                chunks.add(new Vector(x, 80, z));
            }
        }

        return chunks;
    }

    /**
     * Hands out the amount in stacks of 64, then the remainder. Each stack goes into the inventory
     * only if some slot is empty, otherwise it is dropped at the inventory's location. The method
     * returns whether anything was dropped. It mutates the item's amount.
     */
    public static boolean addOrDrop(Inventory inventory, ItemStack item, int amount) {
        boolean dropped = false;

        if (amount >= 64) {
            item.setAmount(64);
            // For an amount of 150 this gives 2 full stacks, after which amount drops to 22 for
            // the remainder.
            int loops = amount / 64;

            for (int k = 0; k < loops; k++) {
                // Only an empty slot lets the stack in; a partly filled matching stack elsewhere
                // does not count.
                if (inventory.firstEmpty() != -1) {
                    inventory.addItem(item);
                } else {
                    Location loc = inventory.getLocation();
                    loc.getWorld().dropItem(loc, item);
                    dropped = true;
                }

                amount -= 64;
            }

            // An exact multiple of 64 leaves 0 here, so there is no remainder stack.
            if (amount < 1) {
                return dropped;
            }

            item.setAmount(amount);

            if (inventory.firstEmpty() != -1) {
                inventory.addItem(item);
            } else {
                Location loc = inventory.getLocation();
                loc.getWorld().dropItem(loc, item);
                dropped = true;
            }
        } else {
            // Under 64, the whole amount goes out as a single stack.
            item.setAmount(amount);

            if (inventory.firstEmpty() != -1) {
                inventory.addItem(item);
            } else {
                Location loc = inventory.getLocation();
                loc.getWorld().dropItem(loc, item);
                dropped = true;
            }
        }

        return dropped;
    }
}
