/*
 * Starts and stops the plug-in. onEnable reads the farming config, item registry, item codec and
 * messages, then opens the database. It loads farms for each enabled world and registers the
 * listeners. It then builds the tasks, hooks protection and economy, picks a chat input handler
 * and registers the betterfarming command. The static fields hold what onEnable builds, so they
 * stay null until it runs. onDisable saves the farms and closes the database, but only when both
 * were created.
 */
package me.selsarel.betterfarming;

import me.selsarel.betterfarming.chat.input.ChatInputListener;
import me.selsarel.betterfarming.chat.input.handler.SimpleInputHandler;
import me.selsarel.betterfarming.chat.input.handler.impl.FloodgateInputHandler;
import me.selsarel.betterfarming.commands.AdminCommand;
import me.selsarel.betterfarming.commands.GetCommand;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.core.command.CommandHandler;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.util.owner.RegistryOwner;
import me.selsarel.betterfarming.database.Database;
import me.selsarel.betterfarming.farmitem.PersistentFarmItemCodec;
import me.selsarel.betterfarming.internal.api.economy.Economy;
import me.selsarel.betterfarming.internal.util.item.ItemCodecs;
import me.selsarel.betterfarming.internal.messages.LanguageManager;
import me.selsarel.betterfarming.internal.messages.MessageTypes;
import me.selsarel.betterfarming.listener.ChunkListener;
import me.selsarel.betterfarming.listener.FarmListener;
import me.selsarel.betterfarming.listener.FarmProtectionListener;
import me.selsarel.betterfarming.integration.protection.ProtectionManager;
import me.selsarel.betterfarming.listener.FarmRecipeListener;
import me.selsarel.betterfarming.listener.WorldLoadListener;
import me.selsarel.betterfarming.manager.FarmService;
import me.selsarel.betterfarming.tasks.FarmIdFinderTask;
import me.selsarel.betterfarming.tasks.FarmTaskOrganizer;
import me.selsarel.betterfarming.tasks.FarmlandManager;
import me.selsarel.betterfarming.tasks.HopperTaskTimer;
import me.selsarel.betterfarming.tasks.SaveableCollectorTask;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * The plug-in's main class, named by plugin.yml.
 */
public class BetterFarming extends BetterFarmingPlugin {
    /**
     * Set to this at the start of onEnable, together with plugin, so both refer to the same
     * object.
     */
    public static BetterFarming instance;
    public static BetterFarming plugin;
    /**
     * Holds the database and farm service, created in that order during onEnable.
     */
    public static Services services;
    public static RegistryOwner itemConfig;
    public static LanguageManager languageManager;
    public MessageTypes messages;
    /**
     * The same object as services.database, assigned right after it is created.
     */
    public Database userManager;
    /**
     * The item codec built once at enable and handed out by getVersion.
     */
    private PersistentFarmItemCodec version;

    public static BetterFarming getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        plugin = this;

        // The config is read first because the debug flag, farm type names, the enabled-world
        // check and the hopper interval below all come from it.
        FarmingConfig config = FarmingConfig.init(this);
        debugEnabled = config.getBoolean("general.debug");
        getLogger().info("Farm types: " + String.join(", ", config.farmTypes.keySet()));
        itemConfig = RegistryOwner.load(this);
        version = ItemCodecs.builder(this).build();
        languageManager = new LanguageManager(this);
        messages = languageManager.load();

        services = new Services();
        // The database has to exist before the farm service loads worlds and before the tasks
        // below receive it.
        services.database = Database.create(this);
        userManager = services.database;
        getLogger().info("Database: " + services.database.getType());

        services.farmManager = new FarmService();
        // Only worlds already loaded at enable are visited here, and the config's enabled-world
        // check skips the others.
        for (World world : Bukkit.getWorlds()) {
            if (config.isEnabledWorld(world)) {
                services.farmManager.loadWorld(world.getName());
                getLogger().info("Enabled world: " + world.getName());
            }
        }

        // Each listener is built and registered with this plug-in, in array order.
        for (Listener listener : new Listener[]{new FarmListener(), new FarmProtectionListener(), new ChunkListener(), new WorldLoadListener(), new FarmRecipeListener(), new ChatInputListener()}) {
            Bukkit.getPluginManager().registerEvents(listener, this);
        }

        // These task objects are created and not stored, so this class keeps no handle with which
        // to stop them.
        new FarmTaskOrganizer(services.database);
        new FarmIdFinderTask(services.database);
        new FarmlandManager();
        // The hopper interval is read from farm.hopper-interval in the config.
        new HopperTaskTimer(config.getInt("farm.hopper-interval"));
        new SaveableCollectorTask();
        ProtectionManager.getInstance().registerHooks(this);
        // The boolean result is ignored; without a provider, EconomyHook.economy stays null and a
        // warning is logged.
        EconomyHook.setup();
        // Picks the Floodgate handler when a plug-in named floodgate is installed, and the simple
        // handler otherwise.
        inputHandler = Bukkit.getPluginManager().getPlugin("floodgate") != null ? new FloodgateInputHandler() : new SimpleInputHandler();
        new CommandHandler().register("betterfarming", new GetCommand(), new AdminCommand());
    }

    @Override
    public void onDisable() {
        // services is null when onEnable failed before creating it, and this guard keeps that case
        // from throwing. Farms are saved before the connection is closed.
        if (services != null && services.database != null) {
            services.database.saveFarms();
            services.database.close();
        }
    }

    @Override
    public MessageTypes getMessages() {
        return this.messages;
    }

    /**
     * Reads the static services, so calling it before onEnable throws a NullPointerException.
     */
    public Database getDatabase() {
        return services.database;
    }

    /**
     * Returns the singleton that FarmingConfig.init created, not a field of this class.
     */
    public FarmingConfig getFarmConfig() {
        return FarmingConfig.getInstance();
    }

    public PersistentFarmItemCodec getVersion() {
        return this.version;
    }

    public static class EconomyHook {
        public static Economy economy;

        /**
         * Takes the economy that a provider plug-in registered with the services manager.
         */
        public static boolean setup() {
            // getRegistration gives null when no plug-in registered an Economy, and economy is
            // then set to null.
            RegisteredServiceProvider<Economy> provider = Bukkit.getServicesManager().getRegistration(Economy.class);
            economy = provider == null ? null : provider.getProvider();
            if (economy == null) {
                warn("No economy provider found: farm types with a cost can't be bought.");
            }
            // True only when a provider was found and it returned a non-null economy.
            return economy != null;
        }
    }

    public static class Services {
        public Database database;
        public FarmService farmManager;
    }
}
