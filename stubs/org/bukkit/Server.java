// Stand-in for the Bukkit server API (not the real server): the server itself, holding worlds, players, plug-ins, commands, boss bars and the scheduler.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.boss.SimpleBossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.SimpleInventory;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.SimpleScheduler;

public class Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private volatile PrintStream out = System.out;
    private final SimpleScheduler scheduler;
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final SimpleServicesManager servicesManager = new SimpleServicesManager();
    private final Map<String, World> worlds = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, SimplePlayer> online = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, Known> known = new ConcurrentHashMap<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Map<String, Boolean>> permissions = new ConcurrentHashMap<>();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<NamespacedKey, KeyedBossBar> bossBars = new ConcurrentHashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ConsoleCommandSender console = new Console();
    private final File pluginsFolder = new File(System.getProperty("server.plugins", "plugins"));

    public Server() {
        this.scheduler = new SimpleScheduler(logger, Thread.currentThread());
        logger.setUseParentHandlers(false);
        for (Handler h : logger.getHandlers()) logger.removeHandler(h);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                StringBuilder sb = new StringBuilder("[").append(record.getLevel().getName()).append("] ").append(record.getMessage());
                if (record.getThrown() != null) {
                    StringWriter sw = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(sw));
                    sb.append(System.lineSeparator()).append(sw.toString().trim());
                }
                print(sb.toString());
            }

            @Override public void flush() { }
            @Override public void close() { }
        });
        Bukkit.setServer(this);
    }

    public void setOutput(PrintStream out) { this.out = out; }

    public void print(String line) {
        PrintStream o = out;
        synchronized (o) {
            o.println(line);
            o.flush();
        }
    }

    public void log(String message) { logger.info(message); }

    public Logger getLogger() { return logger; }

    /**
     * Always returns this fixed string, where a real server reports its own build.
     */
    public String getVersion() { return "stand-in (MC: 1.20.4)"; }
    public File getPluginsFolder() { return pluginsFolder; }
    public SimpleScheduler getScheduler() { return scheduler; }
    public SimplePluginManager getPluginManager() { return pluginManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public boolean isPrimaryThread() { return scheduler.isPrimaryThread(); }

    public World createWorld(String name) {
        World existing = worlds.get(name);
        if (existing != null) return existing;
        World world = new World(this, name);
        worlds.put(name, world);
        Location spawn = world.getSpawnLocation();
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                world.loadChunk((spawn.getBlockX() >> 4) + x, (spawn.getBlockZ() >> 4) + z);
            }
        }
        pluginManager.callEvent(new WorldLoadEvent(world));
        return world;
    }

    public World getWorld(String name) { return worlds.get(name); }

    public List<World> getWorlds() {
        synchronized (worlds) {
            return new ArrayList<>(worlds.values());
        }
    }

    public Plugin loadPlugin(PluginDescriptionFile description, ClassLoader loader) throws InvalidDescriptionException {
        try {
            Class<?> main = Class.forName(description.getMain(), true, loader);
            Plugin plugin = JavaPlugin.load(main.asSubclass(JavaPlugin.class), description);
            pluginManager.addPlugin(plugin);
            plugin.getLogger().info("Loading " + description.getFullName());
            plugin.onLoad();
            registerCommands(plugin);
            return plugin;
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new InvalidDescriptionException("Cannot load main class `" + description.getMain() + "': " + e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + description.getMain(), e);
        }
    }

    private void registerCommands(Plugin plugin) {
        for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(e.getKey(), plugin);
            Object usage = e.getValue().get("usage");
            getCommandMap().register(plugin.getName(), command.setUsage(usage == null ? null : usage.toString()));
        }
    }

    /** Registers the command under its name and aliases, and under "prefix:name" for each. */
    public CommandMap getCommandMap() {
        return (fallbackPrefix, command) -> {
            List<String> names = new ArrayList<>(List.of(command.getName()));
            names.addAll(command.getAliases());
            for (String name : names) {
                commands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + name.toLowerCase(Locale.ROOT), command);
                commands.putIfAbsent(name.toLowerCase(Locale.ROOT), command);
            }
            return true;
        };
    }

    public PluginCommand getPluginCommand(String name) {
        Command c = commands.get(name.toLowerCase(Locale.ROOT));
        return c instanceof PluginCommand p ? p : null;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
        String[] args = commandLine.split(" ");
        if (args.length == 0 || args[0].isEmpty()) return false;
        Command target = commands.get(args[0].toLowerCase(Locale.ROOT));
        if (target == null) return false;
        try {
            target.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "null", ex);
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
        String[] args = commandLine.split(" ", -1);
        Command target = commands.get(args[0].toLowerCase(Locale.ROOT));
        if (target == null || args.length < 2) {
            List<String> names = new ArrayList<>();
            for (String label : commands.keySet()) {
                if (label.startsWith(args[0].toLowerCase(Locale.ROOT))) names.add(label);
            }
            Collections.sort(names);
            return names;
        }
        List<String> result = target.tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        return result == null ? Collections.emptyList() : result;
    }

    private record Known(UUID uuid, String name, boolean played) implements OfflinePlayer {
        @Override public UUID getUniqueId() { return uuid; }
        @Override public String getName() { return name; }
        @Override public boolean isOnline() { return Bukkit.getServer().online.containsKey(uuid); }
        @Override public boolean hasPlayedBefore() { return played; }
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public SimplePlayer join(String name) {
        Player already = getPlayerExact(name);
        if (already != null) return (SimplePlayer) already;
        UUID uuid = offlineUuid(name);
        World world = getWorlds().get(0);
        SimplePlayer player = new SimplePlayer(this, name, uuid, world.getSpawnLocation());
        online.put(uuid, player);
        world.addEntity(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        known.put(uuid, new Known(uuid, name, true));
        announce(event.getJoinMessage());
        return player;
    }

    public void quit(Player player, String reason) {
        if (!(player instanceof SimplePlayer p) || !online.containsKey(p.getUniqueId())) return;
        p.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
        pluginManager.callEvent(event);
        online.remove(p.getUniqueId());
        p.getWorld().removeEntity(p);
        p.setOnline(false);
        for (BossBar bar : bossBars.values()) bar.removePlayer(p);
        announce(event.getQuitMessage());
    }

    private void announce(String message) {
        if (message != null && !message.isEmpty()) broadcastMessage(message);
    }

    public boolean hasPlayedBefore(UUID uuid) { return known.containsKey(uuid); }

    public void chat(Player player, String message) {
        if (message.startsWith("/")) {
            if (!dispatchCommand(player, message.substring(1))) player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        Set<Player> recipients = new HashSet<>(getOnlinePlayers());
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message, recipients);
        // Fires the event on a new thread, as a real server fires async chat off the main thread,
        // but the caller waits for it here, so the message goes out only after every listener has
        // run.
        Thread t = new Thread(() -> pluginManager.callEvent(event), "Chat Thread - " + player.getName());
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
        for (Player r : event.getRecipients()) r.sendMessage(line);
    }

    /**
     * Returns a fresh copy, unlike a real server, whose list is a live view that changes as
     * players join and quit.
     */
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (online) {
            return Collections.unmodifiableList(new ArrayList<>(online.values()));
        }
    }

    public Player getPlayer(UUID uuid) { return online.get(uuid); }

    public Player getPlayerExact(String name) {
        for (Player p : getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player p = getPlayer(uuid);
        if (p != null) return p;
        Known k = known.get(uuid);
        return k != null ? k : new Known(uuid, null, false);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        if (p != null) return p;
        for (Known k : known.values()) {
            if (name.equalsIgnoreCase(k.name())) return k;
        }
        // An unknown name always gets the offline-mode UUID here, where a server in online mode
        // looks the profile up instead.
        return new Known(offlineUuid(name), name, false);
    }

    public OfflinePlayer[] getOfflinePlayers() { return known.values().toArray(new OfflinePlayer[0]); }

    public boolean isOp(UUID uuid) { return ops.contains(uuid); }

    public void setOp(UUID uuid, boolean op) {
        if (op) {
            ops.add(uuid);
        } else {
            ops.remove(uuid);
        }
    }

    public Boolean getPermission(UUID uuid, String permission) {
        Map<String, Boolean> map = permissions.get(uuid);
        return map == null ? null : map.get(permission.toLowerCase(Locale.ROOT));
    }

    public void setPermission(UUID uuid, String permission, Boolean value) {
        Map<String, Boolean> map = permissions.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>());
        if (value == null) {
            map.remove(permission.toLowerCase(Locale.ROOT));
        } else {
            map.put(permission.toLowerCase(Locale.ROOT), value);
        }
    }

    /** The value set for the player, else whether the sender is op (plugin.yml declares no permissions, so all default to op). */
    public boolean hasPermission(CommandSender sender, String permission) {
        Boolean set = sender instanceof Player p ? getPermission(p.getUniqueId(), permission) : null;
        return set != null ? set : sender.isOp();
    }

    public Set<PermissionAttachmentInfo> getEffectivePermissions(CommandSender sender) {
        Set<PermissionAttachmentInfo> set = new HashSet<>();
        if (sender instanceof Player p) permissions.getOrDefault(p.getUniqueId(), Map.of()).forEach((name, value) -> set.add(new PermissionAttachmentInfo(sender, name, value)));
        return set;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return new SimpleInventory(holder, InventoryType.CHEST, size, title == null ? InventoryType.CHEST.getDefaultTitle() : title);
    }

    public KeyedBossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style, BarFlag... flags) {
        if (bossBars.containsKey(key)) throw new IllegalArgumentException("A boss bar with the key " + key + " already exists");
        // The style and flags are ignored, unlike a real server, which applies them to the new
        // bar.
        SimpleBossBar bar = new SimpleBossBar(title, color);
        bossBars.put(key, bar);
        return bar;
    }

    public KeyedBossBar getBossBar(NamespacedKey key) { return bossBars.get(key); }

    public boolean removeBossBar(NamespacedKey key) {
        KeyedBossBar bar = bossBars.remove(key);
        if (bar != null) bar.removeAll();
        return bar != null;
    }

    public boolean addRecipe(Recipe recipe) {
        if (recipe instanceof Keyed k) {
            if (recipes.containsKey(k.getKey())) throw new IllegalStateException("Duplicate recipe ignored with ID " + k.getKey());
            recipes.put(k.getKey(), recipe);
        }
        return true;
    }

    public Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    /**
     * Sends to every online player and the console and counts only the players, unlike a real
     * server, which sends to the senders holding the bukkit.broadcast.user permission.
     */
    public int broadcastMessage(String message) {
        int count = 0;
        for (Player p : getOnlinePlayers()) {
            p.sendMessage(message);
            count++;
        }
        console.sendMessage(message);
        return count;
    }

    public void shutdown() {
        for (Player p : getOnlinePlayers()) quit(p, "Server closed");
        pluginManager.disablePlugins();
        scheduler.shutdown();
    }

    private final class Console implements ConsoleCommandSender {
        /**
         * Strips colour codes and adds a [CONSOLE] prefix, where a real console prints the message
         * with its colours.
         */
        @Override public void sendMessage(String message) { print("[CONSOLE] " + ChatColor.stripColor(message)); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean isOp() { return true; }
        @Override public void setOp(boolean op) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
        @Override public boolean hasPermission(String name) { return Server.this.hasPermission(this, name); }
        @Override public Set<PermissionAttachmentInfo> getEffectivePermissions() { return Server.this.getEffectivePermissions(this); }
    }
}
