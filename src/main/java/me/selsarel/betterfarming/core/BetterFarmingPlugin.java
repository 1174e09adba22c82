/*
 * Abstract plugin base that publishes its single instance and a RegionScheduler through statics,
 * so other code can reach the plugin, scheduling and logging without holding a reference. The
 * constructor stores both statics, so every static helper needs a constructed plugin first, and
 * ensureLoaded turns a missing instance into an IllegalStateException. The player cache, farm
 * tasks, holograms, placeholders and permissions are created with the object and the server info
 * on first use. The input handler and the messages come from the subclass.
 */
package me.selsarel.betterfarming.core;

import java.util.logging.Level;

import me.selsarel.betterfarming.chat.input.handler.InputHandler;
import me.selsarel.betterfarming.common.api.scheduler.RegionScheduler;
import me.selsarel.betterfarming.core.data.cache.PlayerCache;
import me.selsarel.betterfarming.common.integration.hologram.HologramService;
import me.selsarel.betterfarming.core.hooks.permissions.PermissionManager;
import me.selsarel.betterfarming.task.farm.FarmTaskScheduler;
import me.selsarel.betterfarming.internal.messages.MessageTypes;
import me.selsarel.betterfarming.internal.messages.placeholders.PlaceholderProcessor;
import me.selsarel.betterfarming.util.plugin.PluginInfo;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in base: the statics that the code reaches from everywhere, the scheduler facade and the
 * log.
 */
public abstract class BetterFarmingPlugin extends JavaPlugin {
    private static BetterFarmingPlugin instance;
    private static RegionScheduler scheduler;
    /**
     * Public and mutable: debug prints only while some code has set this to true.
     */
    public static boolean debugEnabled;
    private final PlayerCache playerCache = new PlayerCache();
    private PluginInfo serverInfo;
    private final FarmTaskScheduler taskScheduler = new FarmTaskScheduler();
    private final HologramService holograms = new HologramService();
    private final PlaceholderProcessor placeholderProcessor = new PlaceholderProcessor();
    private final PermissionManager permissions = new PermissionManager();
    /**
     * Left for the subclass to assign; getInputHandler returns null until it does.
     */
    protected InputHandler inputHandler;

    protected BetterFarmingPlugin() {
        // Set in the constructor rather than in onEnable, so the statics are ready as soon as the
        // object exists.
        instance = this;
        scheduler = new RegionScheduler(this);
    }

    public static BetterFarmingPlugin getInstance() {
        return instance;
    }

    public static BetterFarmingPlugin getPlugin() {
        return instance;
    }

    public static RegionScheduler getScheduler() {
        return scheduler;
    }

    public static void ensureLoaded() {
        if (instance == null) {
            throw new IllegalStateException("BetterFarming is not loaded.");
        }
    }

    /**
     * true runs the task off the main thread through Bukkit's scheduler; false hands it to the
     * RegionScheduler facade.
     */
    public static void runTask(Runnable task, boolean async) {
        if (async) {
            Bukkit.getScheduler().runTaskAsynchronously(instance, task);
        } else {
            scheduler.run(task);
        }
    }

    public PluginInfo getServerInfo() {
        // Built on the first call and reused after that; this check is not synchronized.
        if (this.serverInfo == null) {
            this.serverInfo = new PluginInfo(this);
        }

        return this.serverInfo;
    }

    public abstract MessageTypes getMessages();

    public PermissionManager getPermissions() {
        return permissions;
    }

    public InputHandler getInputHandler() {
        return this.inputHandler;
    }

    public PlaceholderProcessor getPlaceholderProcessor() {
        return this.placeholderProcessor;
    }

    public PlayerCache getPlayerCache() {
        return this.playerCache;
    }

    public Plugin getNamespace() {
        return this;
    }

    public FarmTaskScheduler getTaskScheduler() {
        return this.taskScheduler;
    }

    public HologramService getHolograms() {
        return this.holograms;
    }

    /**
     * Prefixed with "[Debug]" and logged at INFO, so it shows without changing the logger level.
     */
    public static void debug(String message) {
        if (debugEnabled) {
            instance.getLogger().info("[Debug] " + message);
        }
    }

    public static void info(String message) {
        instance.getLogger().info(message);
    }

    public static void warn(String message) {
        instance.getLogger().warning(message);
    }

    public static void error(String message, Throwable throwable) {
        instance.getLogger().log(Level.SEVERE, message, throwable);
    }

    /**
     * log and logError both forward to error, which logs at SEVERE with the throwable's stack
     * trace.
     */
    public static void log(String message, Throwable throwable) {
        error(message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        error(message, throwable);
    }
}
