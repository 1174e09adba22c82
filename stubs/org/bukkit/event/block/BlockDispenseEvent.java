// Stand-in for the Bukkit server API (not the real server): a dispenser or dropper shoots an item.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class BlockDispenseEvent extends BlockEvent implements Cancellable {
    /**
     * The item and velocity are ignored here, unlike Bukkit, which keeps them.
     */
    public BlockDispenseEvent(Block block, ItemStack dispensed, Vector velocity) {
        super(block);
    }
}
