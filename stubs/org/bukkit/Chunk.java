// Stand-in for the Bukkit server API (not the real server): a 16x16 column of a world.
package org.bukkit;

import java.util.Objects;

import org.bukkit.entity.Entity;

public class Chunk {
    private final World world;
    private final int x, z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getZ() { return z; }

    public Entity[] getEntities() {
        return world.getEntitiesInChunk(x, z).toArray(new Entity[0]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Chunk c && c.world == world && c.x == x && c.z == z;
    }

    @Override
    public int hashCode() { return Objects.hash(world.getName(), x, z); }

    @Override
    public String toString() { return "Chunk{world=" + world.getName() + ",x=" + x + ",z=" + z + "}"; }
}
