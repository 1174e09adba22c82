// Stand-in for the Bukkit server API (not the real server): a vector that compares by block coordinates.
package org.bukkit.util;

import java.util.Objects;

public class BlockVector extends Vector {
    public BlockVector(int x, int y, int z) { super(x, y, z); }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockVector v && v.getBlockX() == getBlockX() && v.getBlockY() == getBlockY() && v.getBlockZ() == getBlockZ();
    }

    @Override
    public int hashCode() { return Objects.hash(getBlockX(), getBlockY(), getBlockZ()); }
}
