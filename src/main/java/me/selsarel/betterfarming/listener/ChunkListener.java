/*
 * Keeps per-world farm data in step with chunk loading by passing the chunk's X and Z to that
 * world's WorldFarms: a refresh is scheduled on load and the chunk is unloaded on unload.
 */
package me.selsarel.betterfarming.listener;

import me.selsarel.betterfarming.farmworld.WorldFarms;

import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class ChunkListener extends BaseListener implements Listener {

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkLoad(ChunkLoadEvent event) {
        WorldFarms worldFarms = farmManager.getWorldFarms(event.getWorld().getName());
        // A null result means the world has no farm data, so the chunk is ignored.
        if (worldFarms == null) return;

        Chunk chunk = event.getChunk();
        worldFarms.scheduleRefresh(chunk.getX(), chunk.getZ());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkUnload(ChunkUnloadEvent event) {
        WorldFarms worldFarms = farmManager.getWorldFarms(event.getWorld().getName());
        if (worldFarms == null) return;

        worldFarms.unloadChunk(event.getChunk().getX(), event.getChunk().getZ());
    }
}
