/*
 * Applies queued block changes for farms, turning each farm's pending blocks into its farm type's
 * material. Callers queue blocks through the static addPendingBlocks. This synchronous scheduled
 * task takes exactly one farm entry per run and removes it from the queue. On Folia it hands the
 * changes to the region scheduler chunk by chunk. On other servers it sets the blocks directly.
 */
package me.selsarel.betterfarming.tasks;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.common.api.scheduler.RegionScheduler;
import me.selsarel.betterfarming.common.platform.ServerType;
import me.selsarel.betterfarming.core.task.timer.ScheduledTask;
import me.selsarel.betterfarming.internal.util.ChunkGrouper;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class FarmlandManager extends ScheduledTask {
    /**
     * The map is shared across threads. A second addPendingBlocks call for the same farm replaces
     * the blocks that were queued before but not yet applied.
     */
    private static final ConcurrentHashMap<FarmImpl, Collection<Block>> pendingBlocks = new ConcurrentHashMap<>();

    public FarmlandManager() {
        // The values 40 and 20 are passed straight to ScheduledTask, as a first delay and a
        // period.
        super(40, 20);
        startSync();
    }

    public static void addPendingBlocks(FarmImpl farm, Collection<Block> blocks) {
        pendingBlocks.put(farm, blocks);
    }

    @Override
    public void run() {
        try {
            Iterator<Map.Entry<FarmImpl, Collection<Block>>> it = pendingBlocks.entrySet().iterator();
            if (!it.hasNext()) return;

            boolean isFolia = BetterFarmingPlugin.getPlugin().getServerInfo().getType() == ServerType.FOLIA;
            RegionScheduler regionScheduler = BetterFarmingPlugin.getScheduler();

            Map.Entry<FarmImpl, Collection<Block>> entry = it.next();
            // The entry is removed before any checks. A farm with a null material or an unloaded
            // chunk therefore loses its queued blocks instead of being retried.
            it.remove();

            Material material = entry.getKey().farmType.material;
            if (material == null) return;

            if (entry.getKey().isChunkLoaded()) {
                if (isFolia) {
                    // group the blocks per chunk and set them on the scheduler of that location
                    ChunkGrouper.group(entry.getValue(), block -> block.getX() >> 4, block -> block.getZ() >> 4).values().forEach(blocks -> {
                        // Any block of a group lies in the same chunk, so the first block's
                        // location picks the region that owns the whole group.
                        Location location = blocks.iterator().next().getLocation();

                        regionScheduler.run(location, () -> blocks.forEach(block -> block.setType(material)));
                    });

                    return;
                }

                for (Block block : entry.getValue()) {
                    block.setType(material);
                }
            }
        } catch (Throwable throwable) {
            logError(throwable, "Failed to execute farmland set.");
        }
    }
}
