/*
 * Regroups farm tasks holding fewer than Database.FARMS_PER_TASK farms. It tries to move each of
 * their farms onto another task with the same interval, then calls removeEmptyFarmTasks once a
 * task is found empty. The constructor starts this as an async periodic job. It also schedules a
 * one-off check 10 seconds later that starts the plugin's task scheduler if TimeUtils.handler is
 * still null.
 */
package me.selsarel.betterfarming.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.task.timer.PeriodicTask;
import me.selsarel.betterfarming.database.Database;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.task.farm.FarmTask;
import me.selsarel.betterfarming.util.TimeUtils;

public class FarmTaskOrganizer extends PeriodicTask {
    private final Database database;

    public FarmTaskOrganizer(Database database) {
        // Both values are 1800000, so the first run waits as long as the gap between later runs.
        super(1800000L, 1800000L);
        this.database = database;
        startAsync();

        BetterFarmingPlugin.getScheduler().schedule(() -> {
            if (TimeUtils.handler == null) {
                BetterFarmingPlugin.getPlugin().getTaskScheduler().start();
            }
        }, 10, TimeUnit.SECONDS);
    }

    @Override
    public void run() {
        try {
            Collection<FarmTask> farmHolders = this.database.getFarmHolders();

            // The loop walks over a copy, so removeEmptyFarmTasks can change the live collection
            // without disturbing it. The inner search still scans the live collection, so holders
            // removed earlier in this run are no longer picked as targets.
            new ArrayList<>(farmHolders).forEach(holder -> {
                boolean holderEmpty = false;

                int size = holder.size();
                // Full holders are left alone and are never merged into.
                if (size >= Database.FARMS_PER_TASK) return;

                if (size == 0) {
                    holderEmpty = true;
                } else {
                    // move farms to another holder with the same interval
                    for (FarmImpl farm : holder.getFarms()) {
                        for (FarmTask otherHolder : farmHolders) {
                            if (otherHolder.equals(holder)) continue;

                            // The first other holder that hasInterval accepts is chosen. A farm
                            // with no such holder stays where it is, and its holder then keeps a
                            // non-zero size.
                            if (otherHolder.hasInterval(farm.getInterval())) {
                                // The farm is only marked with its new task here. When and whether
                                // it leaves this holder depends on setPendingTask, which is why
                                // the size is read again below.
                                farm.setPendingTask(otherHolder);
                                break;
                            }
                        }
                    }

                    // The empty tasks are dropped when the holder was empty, or is empty once its
                    // farms have moved.
                    if (holder.size() == 0) {
                        holderEmpty = true;
                    }
                }

                if (holderEmpty) {
                    removeEmptyFarmTasks();
                }
            });
        } catch (Throwable throwable) {
            logError(throwable, "Failed to execute farm task organizer.");
        }
    }
}
