// Stand-in for the Lands API (not the real plug-in): a selection between two corners.
package me.selsarel.lands.api.blockworks;

import org.bukkit.Location;
import org.bukkit.World;

public class Selection {
    private final Location pos1, pos2;

    public Selection(Location pos1, Location pos2) {
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public Location getPos1() { return pos1; }

    public boolean containsChunk(World world, int x, int z) {
        int x1 = pos1.getBlockX() >> 4, x2 = pos2.getBlockX() >> 4, z1 = pos1.getBlockZ() >> 4, z2 = pos2.getBlockZ() >> 4;
        return world.equals(pos1.getWorld()) && x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && z >= Math.min(z1, z2) && z <= Math.max(z1, z2);
    }
}
