// Stand-in for the Lands API (not the real plug-in): a box between two block corners in a world.
package me.selsarel.lands.api.blockworks;

import org.bukkit.Location;
import org.bukkit.World;

public class BoundingBox {
    private final World world;
    private final BlockCoordinate min, max;

    public BoundingBox(World world, int x1, int y1, int z1, int x2, int y2, int z2) {
        this.world = world;
        this.min = new BlockCoordinate(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        this.max = new BlockCoordinate(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
    }

    public World getWorld() { return world; }
    public BlockCoordinate getMin() { return min; }
    public BlockCoordinate getMax() { return max; }

    public boolean contains(Location l) {
        return world.equals(l.getWorld()) && l.getBlockX() >= min.getX() && l.getBlockX() <= max.getX() && l.getBlockY() >= min.getY() && l.getBlockY() <= max.getY() && l.getBlockZ() >= min.getZ() && l.getBlockZ() <= max.getZ();
    }
}
