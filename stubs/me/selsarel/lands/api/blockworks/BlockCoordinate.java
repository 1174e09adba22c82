// Stand-in for the Lands API (not the real plug-in): a block position.
package me.selsarel.lands.api.blockworks;

public class BlockCoordinate {
    private final int x, y, z;

    public BlockCoordinate(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
}
