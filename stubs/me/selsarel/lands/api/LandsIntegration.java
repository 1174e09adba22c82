// Stand-in for the Lands API (not the real plug-in): the integration handle over the in-memory lands, players and worlds.
package me.selsarel.lands.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.land.LandWorld;
import me.selsarel.lands.api.levels.LevelsHandler;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.console.StandInPlugin;
import org.bukkit.plugin.Plugin;

public class LandsIntegration {
    private static final LandsIntegration INSTANCE = new LandsIntegration();

    public final List<Land> lands = new ArrayList<>();
    public final Map<World, LandWorld> worlds = new HashMap<>();
    public final Map<UUID, LandPlayer> players = new HashMap<>();
    public final LevelsHandler levelsHandler = new LevelsHandler();

    public static LandsIntegration of(Plugin plugin) { return INSTANCE; }

    /** Console and tests: makes the Lands plug-in present; then its state. */
    public static LandsIntegration install() {
        StandInPlugin.install("Lands");
        return INSTANCE;
    }

    public Land createLand(String name, UUID owner) {
        Land land = new Land(name, owner);
        lands.add(land);
        addLandPlayer(owner);
        return land;
    }

    public LandPlayer addLandPlayer(UUID uuid) { return players.computeIfAbsent(uuid, LandPlayer::new); }
    /**
     * This stub runs the callback at once on the calling thread, while Lands runs it only after
     * its data has loaded, which may be later.
     */
    public void onLoad(Runnable runnable) { runnable.run(); }
    public LevelsHandler getLevelsHandler() { return levelsHandler; }
    public LandWorld getWorld(World world) { return worlds.get(world); }
    /** Lands knows the players online and those it has seen. */
    public LandPlayer getLandPlayer(UUID uuid) { return Bukkit.getPlayer(uuid) != null ? addLandPlayer(uuid) : players.get(uuid); }

    public Land getLandByChunk(World world, int x, int z) {
        return world.isChunkLoaded(x, z) ? getLandByUnloadedChunk(world, x, z) : null;
    }

    public Land getLandByUnloadedChunk(World world, int x, int z) {
        return lands.stream().filter(land -> land.hasChunk(world, x, z)).findFirst().orElse(null);
    }

    public Area getArea(Location location) {
        Land land = getLandByUnloadedChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
        return land == null ? null : land.getArea(location);
    }
}
