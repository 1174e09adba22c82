package me.selsarel.betterfarming.common.api.scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import me.selsarel.betterfarming.internal.api.tasks.scheduling.Retireable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Runs tasks for a region of the world, the whole server or a player. A plain Bukkit server has one
 * main thread for every region, so all of them run on it, tick by tick.
 */
public class RegionScheduler {
    private final Plugin plugin;

    public RegionScheduler(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * A tick is 50 ms at 20 ticks a second. For example, 1 s gives 20 ticks and 120 ms gives 2,
     * with the rest dropped; negative times become 0.
     */
    private static long toTicks(long time, TimeUnit unit) {
        return Math.max(0, unit.toMillis(time) / 50);
    }

    public void run(Runnable task) {
        Bukkit.getScheduler().runTask(this.plugin, task);
    }

    /**
     * The location is ignored because every region shares the main thread.
     */
    public void run(Location location, Runnable task) {
        run(task);
    }

    public void runGlobal(Runnable task) {
        run(task);
    }

    public Retireable schedule(Runnable task, long delay, TimeUnit unit) {
        // Retiring the returned handle cancels the Bukkit task.
        return Bukkit.getScheduler().runTaskLater(this.plugin, task, toTicks(delay, unit))::cancel;
    }

    public Retireable schedule(Runnable task) {
        return schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    public Retireable schedule(Location location, Runnable task) {
        return schedule(task);
    }

    public Retireable schedule(Location location, Runnable task, long delay, TimeUnit unit) {
        return schedule(task, delay, unit);
    }

    public Retireable runRepeating(Runnable task, long delay, long period, TimeUnit unit) {
        // The period is at least 1 tick, so periods under 50 ms run every tick instead of becoming
        // 0.
        return Bukkit.getScheduler().runTaskTimer(this.plugin, task, toTicks(delay, unit), Math.max(1, toTicks(period, unit)))::cancel;
    }

    /**
     * Runs tasks for the player, on the next tick, while the player is online.
     */
    public Executor forPlayer(Player player) {
        // retired is null, so tasks for a player who went offline are dropped silently.
        return task -> scheduleTask(player, task, null, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the task for the player while the player is online, otherwise the retired callback.
     */
    public Retireable scheduleTask(Player player, Runnable task, Runnable retired, long delay, TimeUnit unit) {
        return schedule(() -> {
            // Whether the player is online is checked when the task runs, not when it is
            // scheduled.
            if (player.isOnline()) {
                task.run();
            } else if (retired != null) {
                retired.run();
            }
        }, delay, unit);
    }
}
