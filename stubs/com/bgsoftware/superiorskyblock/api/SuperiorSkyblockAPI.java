// Stand-in for the SuperiorSkyblock API (not the real plug-in): the entry point to its islands, players and grid.
package com.bgsoftware.superiorskyblock.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.bgsoftware.superiorskyblock.api.handlers.GridManager;
import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import org.bukkit.Location;
import org.bukkit.console.StandInPlugin;
import org.bukkit.entity.Player;

public final class SuperiorSkyblockAPI {
    public static final List<Island> islands = new ArrayList<>();
    private static final Map<UUID, SuperiorPlayer> players = new HashMap<>();
    private static final GridManager grid = new GridManager();

    /** Console and tests: makes the SuperiorSkyblock2 plug-in present. */
    public static void install() { StandInPlugin.install("SuperiorSkyblock2"); }
    public static SuperiorPlayer getPlayer(UUID uuid) { return players.computeIfAbsent(uuid, SuperiorPlayer::new); }
    public static SuperiorPlayer getPlayer(Player player) { return getPlayer(player.getUniqueId()); }
    public static GridManager getGrid() { return grid; }

    public static Island getIslandAt(Location location) {
        return islands.stream().filter(island -> island.isInside(location)).findFirst().orElse(null);
    }

    /** Console and tests: a new island in an islands world between two corners. */
    public static Island createIsland(UUID owner, Location minimum, Location maximum) {
        grid.islandWorlds.add(minimum.getWorld());
        Island island = new Island(getPlayer(owner), minimum, maximum);
        islands.add(island);
        return island;
    }
}
