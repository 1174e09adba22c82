// Stand-in for the Lands API (not the real plug-in): a land with claimed chunks, sub-areas, trusted players and its events.
package me.selsarel.lands.api.land;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.lands.api.blockworks.BoundingBox;
import me.selsarel.lands.api.events.ChunkDeleteEvent;
import me.selsarel.lands.api.events.LandBanPlayerEvent;
import me.selsarel.lands.api.events.LandUntrustPlayerEvent;
import me.selsarel.lands.api.memberholder.MemberHolder;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Land implements MemberHolder {
    public final String name;
    public final UUID owner;
    public final Area defaultArea = new Area(this);
    private final Map<World, Container> containers = new LinkedHashMap<>();
    private final List<LandArea> subAreas = new ArrayList<>();
    private final Map<String, Float> requirementCache = new HashMap<>();

    public Land(String name, UUID owner) {
        this.name = name;
        this.owner = owner;
    }

    public void claimChunk(World world, int x, int z) {
        LandWorld landWorld = LandsIntegration.of(null).worlds.computeIfAbsent(world, LandWorld::new);
        containers.computeIfAbsent(world, w -> new Container(landWorld)).chunks.add(Container.key(x, z));
    }

    public LandArea addArea(BoundingBox box) {
        LandArea area = new LandArea(this, box);
        subAreas.add(area);
        return area;
    }

    public Container getContainer(World world) { return containers.get(world); }
    public Collection<Container> getContainers() { return containers.values(); }

    public boolean hasChunk(World world, int x, int z) {
        Container container = containers.get(world);
        return container != null && container.hasChunk(x, z);
    }

    /** The sub-area holding the location, or the land's default area outside the sub-areas. */
    public Area getArea(Location location) {
        return subAreas.stream().filter(area -> area.getBoundingBox().contains(location)).<Area>map(area -> area).findFirst().orElse(defaultArea);
    }

    public float getCachedRequirement(String key) { return requirementCache.getOrDefault(key, 0f); }
    public void modifyRequirementCache(String key, int value, boolean update) { requirementCache.merge(key, (float) value, Float::sum); }

    /** Unclaims a chunk as a player would: the event first, then the chunk is gone. */
    public void unclaimChunk(LandPlayer by, World world, int x, int z) {
        Bukkit.getPluginManager().callEvent(new ChunkDeleteEvent(by, this, world, x, z, ChunkDeleteEvent.UnclaimType.DEFAULT));
        containers.get(world).chunks.remove(Container.key(x, z));
    }

    /** Untrusts (or bans) a player in an area, or with a null area in the whole land. */
    public void untrust(LandPlayer by, Area area, UUID target, boolean ban) {
        Bukkit.getPluginManager().callEvent(ban ? new LandBanPlayerEvent(by, this, area, target) : new LandUntrustPlayerEvent(by, this, area, target));
        (area == null ? defaultArea : area).trusted.remove(target);
        if (area == null) subAreas.forEach(a -> a.trusted.remove(target));
    }
}
