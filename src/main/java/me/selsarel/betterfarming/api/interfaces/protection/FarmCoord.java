/*
 * An immutable pair of chunk x and z; it defines no equals or hashCode, so two instances are equal
 * only when they are the same object.
 */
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
}
