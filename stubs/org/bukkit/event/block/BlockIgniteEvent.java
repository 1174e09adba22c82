// Stand-in for the Bukkit server API (not the real server): a block catches fire.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {
    /**
     * The cause and igniting block are ignored here, unlike Bukkit.
     */
    public BlockIgniteEvent(Block theBlock, IgniteCause cause, Block ignitingBlock) {
        super(theBlock);
    }

    public enum IgniteCause { SPREAD }
}
