// Stand-in for the SuperiorSkyblock API (not the real plug-in): the worlds that hold islands.
package com.bgsoftware.superiorskyblock.api.handlers;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;

public class GridManager {
    public final Set<World> islandWorlds = new HashSet<>();

    public boolean isIslandsWorld(World world) { return islandWorlds.contains(world); }
}
