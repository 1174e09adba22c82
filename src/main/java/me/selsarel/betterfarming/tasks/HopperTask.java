/*
 * Refreshes the storage of every farm that is not paused, in loaded chunks of every world the
 * database knows. The static runHoppers holds the walk, so HopperTask can run it on an async timer
 * and HopperTaskTimer can run it on a sync one.
 */
package me.selsarel.betterfarming.tasks;

import java.util.ConcurrentModificationException;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.task.timer.PeriodicTask;
import me.selsarel.betterfarming.farm2.FarmImpl;

public class HopperTask extends PeriodicTask {
    public HopperTask(int seconds) {
        // The seconds are scaled by 1000 for both the delay and the period. For example, 5 gives
        // 5000.
        super(seconds * 1000L, seconds * 1000L);
        startAsync();
    }

    public static void runHoppers() {
        try {
            BetterFarming.getInstance().getDatabase().getWorldFarms().forEach(farmWorld -> {
                try {
                    farmWorld.getChunks().forEach(farmChunk -> {
                        if (!farmChunk.isLoaded()) return;

                        try {
                            farmChunk.getFarmList().forEach(farm -> {
                                if (farm.getStatus() == FarmImpl.FarmStatus.PAUSED) return;

                                farm.refreshStorage();
                            });
                        } catch (ConcurrentModificationException ignored) {
                        }
                    });
                } catch (ConcurrentModificationException ignored) {
                }
            });
        } catch (Throwable throwable) {
            BetterFarmingPlugin.logError("Failed to run hopper task.", throwable);
        }
    }

    @Override
    public void run() {
        runHoppers();
    }
}
