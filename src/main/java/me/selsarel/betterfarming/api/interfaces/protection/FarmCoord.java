package me.selsarel.betterfarming.api.interfaces.protection;

/**
 * A chunk coordinate.
 */
public class FarmCoord {
    public final int x;
    public final int z;

    public FarmCoord(int x, int z) {
        this.x = x;
        this.z = z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FarmCoord coord && coord.x == this.x && coord.z == this.z;
    }

    @Override
    public int hashCode() {
        return 31 * this.x + this.z;
    }
}
