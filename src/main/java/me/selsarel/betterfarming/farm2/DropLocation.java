/*
 * A block location in a world paired with the farm it belongs to; the second constructor copies
 * world and coordinates from an existing location.
 */
package me.selsarel.betterfarming.farm2;

import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;

import org.bukkit.World;

public class DropLocation extends BaseFarmLocation {
    public final FarmImpl source;

    public DropLocation(World world, int x, int y, int z, FarmImpl source) {
        super(world, x, y, z);
        this.source = source;
    }

    public DropLocation(BaseFarmLocation loc, FarmImpl source) {
        this(loc.world, loc.x, loc.y, loc.z, source);
    }
}
