/*
 * Periodically returns unused farm ids to the database's free pool, but only when that pool is
 * empty. It walks ids downward from just below the database's highest farm id. An id is released
 * only if the database has no loaded farm for it and no enabled world reports that it exists.
 */
package me.selsarel.betterfarming.tasks;

import java.util.Collection;
import java.util.concurrent.ExecutionException;

import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.core.task.timer.PeriodicTask;
import me.selsarel.betterfarming.database.Database;
import me.selsarel.betterfarming.farmworld.WorldFarms;

public class FarmIdFinderTask extends PeriodicTask {
    private final Database database;

    public FarmIdFinderTask(Database database) {
        // The task starts right away in the constructor, with a first delay of 4000 and a period
        // of 600000.
        super(4000, 600000);
        this.database = database;
        startAsync();
    }

    @Override
    public void run() {
        try {
            Collection<Integer> freeIds = database.getFreeIds();

            // A non-empty free pool means there are ids to hand out already, so the scan is
            // skipped until a later run.
            if (!freeIds.isEmpty())
                return;

            // The scan stops at 1, so id 0 is never released. For example, a max id of 10 checks
            // ids 9 down to 1.
            for (int id = database.getMaxFarmId() - 1; id > 0; id--) {
                if (freeIds.contains(id) || database.getFarmById(id) != null)
                    continue;

                boolean taken = false;

                FarmingConfig config = FarmingConfig.getInstance();
                for (WorldFarms farmWorld : this.database.worldFarms.values()) {
                    if (!config.isEnabledWorld(farmWorld.getWorld())) continue;

                    try {
                        // A false answer moves on to the next enabled world. The break below is
                        // reached only when a world reports the id exists or the lookup fails.
                        if (!database.existsFarm(farmWorld.getWorld().getName(), id).get()) continue;

                        taken = true;
                    } catch (InterruptedException | ExecutionException ex) {
                        logError(ex, "Failed to wait for database farm exist response.");
                        // A failed lookup counts as taken, so an id whose state is unknown is not
                        // released.
                        taken = true;
                    }

                    break;
                }

                if (!taken) database.releaseFarmId(id);
            }
        } catch (Throwable throwable) {
            logError(throwable, "Failed to run id finder task.");
        }
    }
}
