// Stand-in for the Bukkit server API (not the real server): a snapshot of a block's type and data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface BlockState {
    Block getBlock();

    Material getType();

    void setType(Material type);

    BlockData getBlockData();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    boolean update(boolean force);

    boolean update(boolean force, boolean applyPhysics);

    static BlockState snapshot(Block block) {
        return block.getWorld().isContainer(block.getType()) ? new SimpleBlockState.ContainerState(block) : new SimpleBlockState(block);
    }
}
