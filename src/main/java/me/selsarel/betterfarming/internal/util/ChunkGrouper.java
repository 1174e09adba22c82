package me.selsarel.betterfarming.internal.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Groups things by the chunk they lie in.
 */
public final class ChunkGrouper {
    private ChunkGrouper() {
    }

    public static <T> Map<Long, List<T>> group(Collection<T> values, ToIntFunction<T> chunkX, ToIntFunction<T> chunkZ) {
        Map<Long, List<T>> groups = new HashMap<>();
        for (T value : values) {
            // X goes in the high 32 bits and Z in the low 32. The mask stops a negative Z from
            // filling the high bits: x 1, z -1 gives 0x1FFFFFFFF.
            long key = ((long) chunkX.applyAsInt(value) << 32) | (chunkZ.applyAsInt(value) & 0xFFFFFFFFL);
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        return groups;
    }

    /**
     * A location in the chunk, which picks the scheduler region that owns it.
     */
    public static Location getGroup(World world, int chunkX, int chunkZ) {
        // Shifting left by 4 gives the chunk's lowest block coordinate, so chunk -2 gives block
        // -32.
        return new Location(world, chunkX << 4, 0, chunkZ << 4);
    }
}
