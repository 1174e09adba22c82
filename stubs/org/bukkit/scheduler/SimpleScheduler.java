// Stand-in for the Bukkit server API (not the real server): the scheduler of the stand-in server; the main thread runs sync tasks tick by tick (20 ticks a second); async ones start at their tick in a thread pool; a timer's period 0 counts as 1, as on the server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;

public class SimpleScheduler implements BukkitScheduler {
    private final Logger logger;
    private final AtomicInteger ids = new AtomicInteger(1);
    private final PriorityQueue<Task> queue = new PriorityQueue<>(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Scheduler Async Thread");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger inFlight = new AtomicInteger();
    private final Thread mainThread;
    private volatile long currentTick;

    public SimpleScheduler(Logger logger, Thread mainThread) {
        this.logger = logger;
        this.mainThread = mainThread;
    }

    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }

    public long getCurrentTick() { return currentTick; }

    /**
     * Ticks advance only when a caller calls tick, and sync tasks run on that calling thread; on
     * the server, its main loop drives the scheduler every tick.
     */
    public void tick() {
        long tick = ++currentTick;
        List<Task> due = new ArrayList<>();
        synchronized (queue) {
            while (!queue.isEmpty() && queue.peek().nextRun <= tick) due.add(queue.poll());
        }
        for (Task task : due) {
            if (task.cancelled) {
                tasks.remove(task.id);
                continue;
            }
            if (task.sync) {
                task.runGuarded();
            } else {
                runAsync(task::runGuarded);
            }
            if (task.period > 0 && !task.cancelled) {
                task.nextRun = tick + task.period;
                synchronized (queue) {
                    queue.add(task);
                }
            } else if (task.sync) {
                tasks.remove(task.id);
            }
        }
    }

    public void tick(long count) {
        for (long i = 0; i < count; i++) tick();
    }

    public void awaitAsync(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (inFlight.get() == 0) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void runAsync(Runnable r) {
        inFlight.incrementAndGet();
        try {
            async.execute(() -> {
                try {
                    r.run();
                } finally {
                    inFlight.decrementAndGet();
                }
            });
        } catch (RuntimeException e) {
            inFlight.decrementAndGet();
            throw e;
        }
    }

    public void shutdown() {
        for (Task t : tasks.values()) t.cancel();
        async.shutdown();
        try {
            async.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (runnable == null) throw new IllegalArgumentException("Task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        Task task = new Task(ids.getAndIncrement(), plugin, runnable, sync, period == 0 ? 1 : Math.max(0, period));
        tasks.put(task.id, task);
        task.nextRun = currentTick + Math.max(1, delay);
        synchronized (queue) {
            queue.add(task);
        }
        return task;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return runTaskLater(plugin, task, delay).getTaskId(); }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks.values()) {
            if (task.plugin.equals(plugin)) task.cancel();
        }
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1, true); }
    @Override public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1, false); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1, true); }
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, period, true); }
    @Override public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, period, false); }

    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final boolean sync;
        final long period;
        volatile long nextRun;
        volatile boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, boolean sync, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        void runGuarded() {
            if (cancelled) return;
            try {
                runnable.run();
            } catch (Throwable t) {
                logger.log(Level.WARNING, "Task #" + id + " for " + plugin.getDescription().getFullName() + " generated an exception", t);
            } finally {
                if (!sync && period <= 0) tasks.remove(id);
            }
        }

        @Override public int getTaskId() { return id; }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(id);
        }
    }
}
