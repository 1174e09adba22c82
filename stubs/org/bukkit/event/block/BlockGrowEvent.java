// Stand-in for the Bukkit server API (not the real server): a block grows naturally.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;

public class BlockGrowEvent extends BlockEvent implements Cancellable {
    /**
     * The new state is ignored here, unlike Bukkit.
     */
    public BlockGrowEvent(Block block, BlockState newState) {
        super(block);
    }
}
