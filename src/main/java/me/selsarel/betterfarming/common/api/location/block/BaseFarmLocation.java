/*
 * Stores a world and integer block coordinates and can turn them back into a Bukkit Location or a
 * comma-separated string.
 */
package me.selsarel.betterfarming.common.api.location.block;

import me.selsarel.betterfarming.common.api.location.FarmLocation;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A block position in a world.
 */
public class BaseFarmLocation implements FarmLocation {
    public final World world;
    public final int x;
    public final int y;
    public final int z;

    public BaseFarmLocation(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BaseFarmLocation(Location location) {
        // getBlockX and the other getters floor the coordinates, so a location at x = -0.5 is
        // stored as block -1.
        this(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Location toLocation() {
        // The new Location sits at the block's minimum corner, not its centre, because the
        // integers are used as they are.
        return new Location(this.world, this.x, this.y, this.z);
    }

    public Location getLocation() {
        return toLocation();
    }

    @Override
    public String toString() {
        // Gives the world name and coordinates, for example world,10,64,-3.
        return this.world.getName() + "," + this.x + "," + this.y + "," + this.z;
    }
}
