/*
 * Gathers the farms that shouldSave accepts into the list that the saving machinery supplies. It
 * scans each world's farms from the database.
 */
package me.selsarel.betterfarming.tasks;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.NoSuchElementException;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.task.save.CollectorTask;
import me.selsarel.betterfarming.core.task.save.Saveable;
import me.selsarel.betterfarming.database.Database;
import me.selsarel.betterfarming.farmworld.WorldFarms;
import me.selsarel.betterfarming.farm2.FarmImpl;

public class SaveableCollectorTask extends CollectorTask {
    /**
     * The database is fetched when the collector is created, so the BetterFarming instance and its
     * database must exist first.
     */
    private final Database database = BetterFarming.getInstance().getDatabase();

    @Override
    public void collect(List<Saveable> list) {
        try {
            for (WorldFarms world : database.getWorldFarms()) {
                try {
                    for (FarmImpl farm : world.getFarms()) {
                        if (shouldSave(farm)) {
                            list.add(farm);
                        }
                    }
                } catch (ConcurrentModificationException ignored) {
                }
            }
        } catch (Throwable throwable) {
            // Concurrent-modification and no-such-element failures from walking the world
            // collection end the collection quietly. Only other failures are logged. Either way
            // the list keeps whatever was added before the failure.
            if (!(throwable instanceof ConcurrentModificationException) && !(throwable instanceof NoSuchElementException)) {
                BetterFarmingPlugin.getPlugin().logError("Failed to collect saveables.", throwable);
            }
        }
    }
}
