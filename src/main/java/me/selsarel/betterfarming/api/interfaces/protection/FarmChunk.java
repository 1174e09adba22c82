/*
 * A chunk of a farm world, located by its chunk x and z, that answers block-position queries about
 * farms.
 */
package me.selsarel.betterfarming.api.interfaces.protection;

import me.selsarel.betterfarming.api.interfaces.farm.Farm;

public interface FarmChunk {
    FarmWorld getFarmWorld();

    int getX();

    int getZ();

    boolean isLoaded();

    boolean isFarm(int x, int y, int z);

    Farm getAccessedFarm(int x, int y, int z);
}
