// Stand-in for the Bukkit server API (not the real server): a block position of a world; type and data live in the world.
package org.bukkit.block;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = Objects.requireNonNull(world, "world");
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Material getType() { return world.getType(x, y, z); }

    public void setType(Material type) { setType(type, true); }

    /**
     * Here and in setBlockData, applyPhysics is ignored, so no neighbour updates run, unlike the
     * real server when it is true.
     */
    public void setType(Material type, boolean applyPhysics) { world.setType(x, y, z, type); }

    public BlockData getBlockData() { return world.getBlockData(x, y, z).clone(); }

    public void setBlockData(BlockData data) { setBlockData(data, true); }

    public void setBlockData(BlockData data, boolean applyPhysics) { world.setBlockData(x, y, z, data); }

    public BlockState getState() { return BlockState.snapshot(this); }

    public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }

    public Block getRelative(BlockFace face) { return getRelative(face, 1); }

    public Block getRelative(BlockFace face, int distance) {
        return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
    }

    public Collection<ItemStack> getDrops() {
        Material type = getType();
        // Drops are one item of the block's own material, not the loot-table drops of the real
        // server.
        return type.isItem() && !type.isAir() ? Collections.singletonList(new ItemStack(type)) : Collections.emptyList();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() { return Objects.hash(world.getName(), x, y, z); }

    @Override
    public String toString() {
        return "Block{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + "}";
    }
}
