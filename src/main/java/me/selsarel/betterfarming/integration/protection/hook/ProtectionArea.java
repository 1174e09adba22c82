package me.selsarel.betterfarming.integration.protection.hook;

import java.util.UUID;

import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;

import org.bukkit.World;

/**
 * An area of a protection plug-in that changed: the box between min and max, or what a subclass
 * includes when the corners are null. player is who changed it, or null.
 */
public class ProtectionArea {
    public final UUID player;
    public final ProtectionHook claim;
    public final World world;
    public final BaseFarmLocation min;
    public final BaseFarmLocation max;

    public ProtectionArea(UUID player, ProtectionHook claim, World world, BaseFarmLocation min, BaseFarmLocation max) {
        this.player = player;
        this.claim = claim;
        this.world = world;
        this.min = min;
        this.max = max;
    }

    public boolean isInside(World world, int x, int y, int z) {
        // The world is compared only here; the include methods compare coordinates.
        return this.world.equals(world) && isBlockIncluded(world, x, y, z);
    }

    public boolean isBlockIncluded(World world, int x, int y, int z) {
        // min and max may be any two opposite corners: each axis is ordered before comparing, and
        // both bounds are inclusive.
        return isBlockColumnIncluded(world, x, z) && y >= Math.min(min.y, max.y) && y <= Math.max(min.y, max.y);
    }

    /**
     * Only x and z, so the whole height of the column counts.
     */
    public boolean isBlockColumnIncluded(World world, int x, int z) {
        return x >= Math.min(min.x, max.x) && x <= Math.max(min.x, max.x) && z >= Math.min(min.z, max.z) && z <= Math.max(min.z, max.z);
    }

    public boolean isChunkIncluded(World world, int x, int z) {
        // ">> 4" turns block coordinates into chunk coordinates and floors negatives: block -1 is
        // chunk -1, and block 16 is chunk 1.
        return x >= Math.min(min.x, max.x) >> 4 && x <= Math.max(min.x, max.x) >> 4 && z >= Math.min(min.z, max.z) >> 4 && z <= Math.max(min.z, max.z) >> 4;
    }
}
