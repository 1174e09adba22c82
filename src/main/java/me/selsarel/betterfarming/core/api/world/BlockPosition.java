package me.selsarel.betterfarming.core.api.world;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A block's world and integer coordinates, plus its chunk coordinates.
 */
public interface BlockPosition {
    World getWorld();

    int getBlockX();

    int getBlockY();

    int getBlockZ();

    int chunkX();

    int chunkZ();

    Location toLocation();
}
