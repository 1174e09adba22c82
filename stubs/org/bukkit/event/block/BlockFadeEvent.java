// Stand-in for the Bukkit server API (not the real server): a block fades (ice melts, farmland dries...).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;

public class BlockFadeEvent extends BlockEvent implements Cancellable {
    /**
     * The new state is ignored here, unlike Bukkit.
     */
    public BlockFadeEvent(Block block, BlockState newState) {
        super(block);
    }
}
