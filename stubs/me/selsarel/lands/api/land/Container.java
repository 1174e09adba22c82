// Stand-in for the Lands API (not the real plug-in): the chunks a land claims in one world.
package me.selsarel.lands.api.land;

import java.util.HashSet;
import java.util.Set;

public class Container {
    private final LandWorld world;
    final Set<Long> chunks = new HashSet<>();
    public int minY = Integer.MIN_VALUE, maxY = Integer.MAX_VALUE;

    public Container(LandWorld world) { this.world = world; }
    static long key(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }
    public LandWorld getWorld() { return world; }
    public boolean hasChunk(int x, int z) { return chunks.contains(key(x, z)); }
    public boolean isInYLevel(int y) { return y >= minY && y <= maxY; }
}
