/*
 * Gives the Bukkit world, looks up farms by id or block position, and finds a farm overlapping
 * another within a radius.
 */
package me.selsarel.betterfarming.api.interfaces.protection;

import me.selsarel.betterfarming.api.interfaces.farm.Farm;

import org.bukkit.World;

public interface FarmWorld {
    World getWorld();

    Farm getFarm(int id);

    boolean isFarm(int x, int y, int z);

    Farm getAccessedFarm(int x, int y, int z);

    Farm overlaps(Farm farm, int radius);
}
