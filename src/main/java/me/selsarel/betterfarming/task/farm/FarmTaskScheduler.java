package me.selsarel.betterfarming.task.farm;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.database.Database;

import org.bukkit.Bukkit;

/**
 * Runs the farm tasks every second off the main thread. Only the licence check starts it.
 */
public class FarmTaskScheduler implements Runnable {
    public void start() {
        BetterFarmingPlugin.info("Starting the farm task scheduler.");
        // A 20-tick delay and period, i.e. once a second at 20 ticks per second.
        Bukkit.getScheduler().runTaskTimerAsynchronously(BetterFarmingPlugin.getPlugin(), this, 20, 20);
    }

    @Override
    public void run() {
        Database database = BetterFarming.getInstance().getDatabase();
        database.getFarmHolders().forEach(FarmTask::run);
        // Tick queues run every second too, but each skips until its own period has passed.
        database.getWorldFarms().forEach(farms -> farms.getTickQueue().tick());
    }
}
