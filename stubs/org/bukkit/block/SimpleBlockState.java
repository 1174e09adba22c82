// Stand-in for the Bukkit server API (not the real server): block state snapshots of the stand-in worlds.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.SimpleBlockData;
import org.bukkit.inventory.Inventory;

public class SimpleBlockState implements BlockState {
    protected final Block block;
    protected BlockData data;

    public SimpleBlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    @Override public Block getBlock() { return block; }
    @Override public Material getType() { return data.getMaterial(); }

    @Override
    public void setType(Material type) {
        if (type != data.getMaterial()) data = SimpleBlockData.of(type);
    }

    @Override public BlockData getBlockData() { return data.clone(); }
    @Override public World getWorld() { return block.getWorld(); }
    @Override public int getX() { return block.getX(); }
    @Override public int getY() { return block.getY(); }
    @Override public int getZ() { return block.getZ(); }
    @Override public Location getLocation() { return block.getLocation(); }
    @Override public boolean update(boolean force) { return update(force, true); }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != getType()) return false;
        // applyPhysics reaches Block.setBlockData, which ignores it in this stub, so no physics
        // run as they would on the real server.
        block.setBlockData(data, applyPhysics);
        return true;
    }

    @Override
    public String toString() { return "BlockState{" + block + "," + data.getAsString() + "}"; }

    public static class ContainerState extends SimpleBlockState implements Container {
        public ContainerState(Block block) {
            super(block);
        }

        @Override
        public Inventory getInventory() { return block.getWorld().getContainerInventory(block); }
    }
}
