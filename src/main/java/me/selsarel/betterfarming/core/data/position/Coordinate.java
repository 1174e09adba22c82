/*
 * Mutable block position in a world, implementing BlockPosition with integer block coordinates. It
 * converts to Bukkit Locations, derives chunk coordinates, tests position matches and adds the
 * 2x2x2 block cube starting at itself to a collection. Equality covers world and all three
 * coordinates, while the hash uses only the coordinates.
 */
package me.selsarel.betterfarming.core.data.position;

import java.util.Collection;

import me.selsarel.betterfarming.core.api.world.BlockPosition;

import org.bukkit.Location;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;

public class Coordinate implements BlockPosition {
    protected final World world;
    protected int blockX;
    protected int blockY;
    protected int blockZ;

    public Coordinate(World world, int blockX, int blockY, int blockZ) {
        this.world = world;
        this.blockX = blockX;
        this.blockY = blockY;
        this.blockZ = blockZ;
    }

    public Coordinate(Location location) {
        this(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    // Adds the 2x2x2 block cube starting at this position.
    public void collectBlocks(Collection<int[]> collection) {
        for (int y = blockY; y <= blockY + 1; y++) {
            // Each layer adds four corners, eight arrays in total; e.g. from (0,64,0) the cube
            // spans x and z 0..1 and y 64..65.
            collection.add(new int[]{blockX, y, blockZ});
            collection.add(new int[]{blockX + 1, y, blockZ});
            collection.add(new int[]{blockX, y, blockZ + 1});
            collection.add(new int[]{blockX + 1, y, blockZ + 1});
        }
    }

    public boolean isAt(World world, int x, int y, int z) {
        // World is compared by reference here, whereas equals uses World.equals.
        return this.world == world && blockX == x && blockZ == z && blockY == y;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Coordinate)) return false;
        Coordinate other = (Coordinate) obj;
        return other.world.equals(world) && other.blockX == blockX && other.blockZ == blockZ && other.blockY == blockY;
    }

    public boolean isAtBlock(int bx, int by, int bz) {
        return this.blockX == bx && this.blockZ == bz && this.blockY == by;
    }

    @Override
    public int chunkX() {
        // Arithmetic shift floors toward negative infinity: block 17 gives chunk 1, block -1 gives
        // chunk -1.
        return blockX >> 4;
    }

    @Override
    public int chunkZ() {
        return blockZ >> 4;
    }

    @Override
    @NotNull
    public Location toLocation() {
        // Coordinates become the block's minimum corner, not its centre.
        return new Location(world, blockX, blockY, blockZ);
    }

    @Override
    @NotNull
    public World getWorld() {
        return world;
    }

    @Override
    public int getBlockX() {
        return blockX;
    }

    @Override
    public int getBlockY() {
        return blockY;
    }

    @Override
    public int getBlockZ() {
        return blockZ;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + blockX;
        hash = hash * 31 + blockY;
        hash = hash * 31 + blockZ;
        return hash;
    }

    /**
     * hashCode depends on these fields, so a Coordinate must not be moved while it is a key in a
     * hash-based collection.
     */
    public void setPosition(int px, int py, int pz) {
        this.blockX = px;
        this.blockY = py;
        this.blockZ = pz;
    }

    public Location asLocation() {
        return new Location(world, blockX, blockY, blockZ);
    }

    @Override
    public String toString() {
        return "Coordinate{" +
                "world=" + world +
                ",x=" + blockX +
                ",y=" + blockY +
                ",z=" + blockZ +
                "}";
    }
}
