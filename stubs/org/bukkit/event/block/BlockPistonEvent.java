// Stand-in for the Bukkit server API (not the real server): a piston moves.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {
    private final BlockFace direction;

    public BlockPistonEvent(Block block, BlockFace direction) {
        super(block);
        this.direction = direction;
    }

    public boolean isSticky() { return block.getType() == Material.STICKY_PISTON; }

    public BlockFace getDirection() { return direction; }
}
