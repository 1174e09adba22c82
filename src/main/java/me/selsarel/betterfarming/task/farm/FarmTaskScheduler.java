package me.selsarel.betterfarming.task.farm;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.database.Database;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs the farm tasks every second off the main thread. Only the licence check starts it.
 */
public class FarmTaskScheduler implements Runnable {
    private BukkitTask task;

    public synchronized void start() {
        if (this.task != null) {
            return;
        }

        BetterFarmingPlugin.info("Starting the farm task scheduler.");
        this.task = Bukkit.getScheduler().runTaskTimerAsynchronously(BetterFarmingPlugin.getPlugin(), this, 20, 20);
    }

    public synchronized void stop() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    public boolean isStarted() {
        return this.task != null;
    }

    @Override
    public void run() {
        Database database = BetterFarming.getInstance().getDatabase();
        database.getFarmHolders().forEach(FarmTask::run);
        database.getWorldFarms().forEach(farms -> farms.getTickQueue().tick());
    }
}
