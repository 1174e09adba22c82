/*
 * Indexes one Bukkit world's farms two ways: by ID in a concurrent map, and by chunk in a table of
 * FarmlandBlock entries. addFarm registers a farm in each chunk its box spans and marks it active.
 * removeFarm detaches it from all chunks, drops chunks left empty, optionally removes the ID
 * entry, and marks it inactive. Block lookups convert coordinates to a chunk and delegate to it,
 * while overlap and nearby searches probe a square of block columns at a single height. The class
 * also holds the world's tick queue, farm store and database naming.
 */
package me.selsarel.betterfarming.farmworld;

import com.google.common.collect.HashBasedTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.api.interfaces.farm.Farm;
import me.selsarel.betterfarming.api.interfaces.protection.FarmChunk;
import me.selsarel.betterfarming.api.interfaces.protection.FarmCoord;
import me.selsarel.betterfarming.api.interfaces.protection.FarmWorld;
import me.selsarel.betterfarming.database.Database;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.internal.api.registry.Labelled;
import me.selsarel.betterfarming.internal.util.ChunkGrouper;
import me.selsarel.betterfarming.internal.util.TableNames;
import me.selsarel.betterfarming.task.farm.FarmStore;
import me.selsarel.betterfarming.task.farm.TickQueue;
import me.selsarel.betterfarming.util.FarmUtils;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class WorldFarms implements Labelled, FarmWorld {
    public final World world;
    public final Database database;
    /**
     * The row key is chunk X and the column key is chunk Z.
     */
    public final HashBasedTable<Integer, Integer, FarmlandBlock> chunkTable = HashBasedTable.create();
    /**
     * A farm removed with removeFromMap false stays here even though it is no longer in any chunk.
     */
    public final ConcurrentHashMap<Integer, FarmImpl> farmsById = new ConcurrentHashMap<>();
    private final TickQueue tickQueue;
    private final FarmStore farmStore;

    public WorldFarms(World world) {
        this.world = world;
        this.database = BetterFarming.services.database;
        this.tickQueue = new TickQueue(5L);
        this.farmStore = new FarmStore();
    }

    public String getFarmsKey() {
        // A world named "world" gives "world_farms".
        return world.getName() + "_farms";
    }

    public TickQueue getTickQueue() {
        return tickQueue;
    }

    public FarmStore getFarmStore() {
        return farmStore;
    }

    @Override
    @NotNull
    public String getPrefix() {
        // Combines the configured table prefix with the world name from getSuffix.
        return TableNames.withPrefix(BetterFarming.getInstance().getDatabase().tablePrefix, getSuffix() + "_farms");
    }

    @Override
    public World getWorld() {
        return world;
    }

    public FarmImpl getFarmById(int farmID) {
        return this.farmsById.get(farmID);
    }

    public FarmImpl getFarmAt(int x, int y, int z) {
       // block coordinates to chunk coordinates
       FarmlandBlock chunk = this.chunkTable.get(x >> 4, z >> 4);
        // The arithmetic shift rounds toward negative infinity, so x = -1 falls in chunk -1 and x
        // = 31 in chunk 1. A missing chunk means no farm is there.
        return chunk != null ? chunk.getFarmAt(x, y, z) : null;
    }

    @Override
    public boolean isFarm(int x, int y, int z) {
       FarmChunk chunk = this.chunkTable.get(x >> 4, z >> 4);
        return chunk != null && chunk.isFarm(x, y, z);
    }

    public Collection<FarmImpl> getFarms() {
        return this.farmsById.values();
    }

    /**
     * Compares against each farm's own chunkCoord rather than every chunk it spans, scans all
     * farms, and returns a new list.
     */
    public Collection<FarmImpl> getFarmsAt(int x, int z) {
        Collection<FarmImpl> farms = new ArrayList<>();
        Iterator<FarmImpl> farmIterator = this.farmsById.values().iterator();

        while(farmIterator.hasNext()) {
            FarmImpl farm = farmIterator.next();
            FarmCoord coord = farm.chunkCoord;
            if (x == coord.x && z == coord.z) {
                farms.add(farm);
            }
        }

        return farms;
    }

    /**
     * The chunk is captured now. After one second, on that chunk's scheduler group, its farms are
     * refreshed only if the chunk is loaded at that moment.
     */
    public void scheduleRefresh(int x, int z) {
       FarmlandBlock chunk = this.getChunk(x, z);
        if (chunk != null) {
            // The lambda keeps the chunk object captured now, and refreshFarms schedules again on
            // the same group, so farm updates happen after a second hop.
            BetterFarmingPlugin.getScheduler().schedule(ChunkGrouper.getGroup(this.world, x, z), () -> {
                if (chunk.isLoaded()) {
                    chunk.refreshFarms();
                }

            }, 1L, TimeUnit.SECONDS);
        }

    }

    public void unloadChunk(int x, int z) {
       FarmlandBlock chunk = this.getChunk(x, z);
        if (chunk != null) {
            // The chunk stays in the table; only the farms it currently lists are paused and
            // cleared.
            chunk.unloadFarms();
        }
    }

    public Collection<FarmlandBlock> getChunks() {
        return this.chunkTable.values();
    }

    public FarmlandBlock getChunk(int x, int z) {
        return chunkTable.get(x, z);
    }

    public void addFarm(FarmImpl farm) {
        // Each returned position's block X and Z are used as chunk coordinates, and missing chunks
        // are created on demand.
        Iterator<Vector> positionIterator = FarmUtils.getChunkPositions(farm.getMinPoint(), farm.getMaxPoint()).iterator();

        while(positionIterator.hasNext()) {
            Vector chunkPosition = positionIterator.next();
            int x = chunkPosition.getBlockX();
            int z = chunkPosition.getBlockZ();
           FarmlandBlock chunk = this.chunkTable.get(x, z);
            if (chunk == null) {
                chunk = new FarmlandBlock(this, x, z);
                this.chunkTable.put(x, z, chunk);
            }

            chunk.addFarm(farm);
        }

        // A farm with the same ID replaces the earlier map entry.
        this.farmsById.put(farm.getID(), farm);
        farm.active = true;
    }

    public void removeFarm(FarmImpl farm, boolean removeFromMap) {
        Collection<FarmlandBlock> emptiedChunks = new ArrayList<>();

        // Checks every chunk in the table, not only the farm's span. Emptied chunks are collected
        // and removed after the loop, because removing them from the table during iteration of its
        // values view would break the iterator.
        Iterator<FarmlandBlock> it = this.chunkTable.values().iterator();

        while(it.hasNext()) {
           FarmlandBlock chunk = it.next();
            if (chunk.removeFarm(farm) && chunk.hasNoFarms()) {
                emptiedChunks.add(chunk);
            }
        }

        emptiedChunks.forEach((chunk) -> {
            this.updateChunk(chunk, true);
        });

        if (removeFromMap) {
            this.farmsById.remove(farm.getID());
        }

        farm.active = false;
    }

    /**
     * Casting to FarmImpl means any other Farm implementation throws ClassCastException. It probes
     * (2r+1)² columns at the center's height only, so radius 2 checks 25 blocks. It returns the
     * first other farm found, scanning x ascending and then z, and skips the farm itself by
     * equals.
     */
    public FarmImpl findOverlap(Farm farm, int radius) {
        BaseFarmLocation center = ((FarmImpl)farm).getCenter();
        int centerX = center.x;
        int centerY = center.y;
        int centerZ = center.z;

        for(int x = centerX - radius; x <= centerX + radius; ++x) {
            for(int z = centerZ - radius; z <= centerZ + radius; ++z) {
                FarmImpl foundFarm = this.getFarmAt(x, centerY, z);
                if (foundFarm != null && !foundFarm.equals(farm)) {
                    return foundFarm;
                }
            }
        }

        return null;
    }

    /**
     * Works like findOverlap but excludes no farm. A limit of 0 checks only the location's own
     * block.
     */
    public Farm getFarmNear(Location location, int limit) {
        int startX = location.getBlockX();
        int startZ = location.getBlockZ();
        int startY = location.getBlockY();

        for(int x = startX - limit; x <= startX + limit; ++x) {
            for(int z = startZ - limit; z <= startZ + limit; ++z) {
                FarmImpl farm = this.getFarmAt(x, startY, z);
                if (farm != null) {
                    return farm;
                }
            }
        }

        return null;
    }

    /**
     * Synchronized on this WorldFarms. Without delete it puts the chunk at its own coordinates,
     * replacing any entry already there.
     */
    public synchronized void updateChunk(FarmlandBlock chunk, boolean delete) {
        if (!delete) {
            this.chunkTable.put(chunk.getX(), chunk.getZ(), chunk);
        } else {
            this.chunkTable.remove(chunk.getX(), chunk.getZ());
        }

    }

    @Override
    public String getSuffix() {
        return this.world.getName();
    }

    @Override
    public Farm overlaps(Farm farm, int radius) {
        return findOverlap(farm, radius);
    }

    @Override
    public Farm getFarm(int id) {
        return getFarmById(id);
    }

    @Override
    public Farm getAccessedFarm(int x, int y, int z) {
        return getFarmAt(x, y, z);
    }
}
