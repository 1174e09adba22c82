package me.selsarel.betterfarming.database;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.core.database.DatabaseTypes;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.farmworld.WorldFarms;
import me.selsarel.betterfarming.storage.sql.MySQLDatabase;
import me.selsarel.betterfarming.storage.sql.SQLiteDatabase;
import me.selsarel.betterfarming.task.farm.FarmTask;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * Farms, users and free ids in memory; the subclasses keep them in a database.
 */
public abstract class Database {
    /**
     * Farms per FarmTask, before add() opens another task.
     */
    public static final int FARMS_PER_TASK = 15;
    public final Set<Material> farmBlocks = new HashSet<>();
    public final Map<String, WorldFarms> worldFarms = new ConcurrentHashMap<>();
    protected final Map<UUID, FarmUser> users = new ConcurrentHashMap<>();
    /**
     * Sorted, so pollFirst hands out the lowest free id first.
     */
    protected final ConcurrentSkipListSet<Integer> freeIds = new ConcurrentSkipListSet<>();
    /**
     * Copy-on-write, so timer threads can loop over it or removeIf while add() runs.
     */
    protected final List<FarmTask> farmHolders = new CopyOnWriteArrayList<>();
    public String tablePrefix = "";
    protected int maxId;

    /**
     * Opens the database config.yml names (database.type) and loads its free ids.
     */
    public static Database create(BetterFarming plugin) {
        // Any value other than "mysql", or none, gives SQLite.
        Database database = "mysql".equalsIgnoreCase(FarmingConfig.getInstance().getString("database.type")) ? new MySQLDatabase() : new SQLiteDatabase();
        try {
            database.init(plugin);
            database.load();
        } catch (SQLException e) {
            // Wrapped unchecked so startup fails with the database type in the message.
            throw new IllegalStateException("Failed to open the " + database.getType() + " database: " + e.getMessage(), e);
        }

        return database;
    }

    public abstract DatabaseTypes.Type getType();

    public abstract void init(BetterFarming plugin) throws SQLException;

    public abstract void load() throws SQLException;

    public abstract void close();

    /**
     * Loads the world's farms into memory, once.
     */
    public abstract WorldFarms loadWorld(World world);

    public abstract void saveFarm(FarmImpl farm);

    /**
     * Saves the user's list of farm ids.
     */
    public abstract void saveFarms(FarmUser user);

    /**
     * Saves every farm, user and the free ids.
     */
    public abstract void saveFarms();

    public abstract CompletableFuture<Boolean> existsFarm(String world, int id);

    protected abstract FarmUser readUser(UUID uuid);

    protected abstract Collection<FarmUser> readUsers();

    protected abstract void deleteFarm(FarmImpl farm);

    public void save() {
        saveFarms();
    }

    /**
     * Synchronized with updateMaxId so two callers never get the same new id. With free ids {3, 7}
     * and maxId 10, calls give 3, 7, then 11.
     */
    public synchronized int nextId() {
        Integer free = this.freeIds.pollFirst();
        if (free != null) {
            return free;
        }

        return ++this.maxId;
    }

    public Collection<Integer> getFreeIds() {
        return this.freeIds;
    }

    public int getMaxFarmId() {
        return this.maxId;
    }

    /**
     * The id is reused by nextId; maxId is never lowered.
     */
    public void releaseFarmId(int id) {
        this.freeIds.add(id);
    }

    protected synchronized void updateMaxId(int id) {
        this.maxId = Math.max(this.maxId, id);
    }

    /**
     * Only worlds loaded by loadWorld are searched; null otherwise.
     */
    public FarmImpl getFarmById(int id) {
        for (WorldFarms world : this.worldFarms.values()) {
            FarmImpl farm = world.getFarmById(id);
            if (farm != null) {
                return farm;
            }
        }

        return null;
    }

    public FarmImpl getFarm(int id) {
        return getFarmById(id);
    }

    public WorldFarms getFarms(World world) {
        // Keyed by world name; null until loadWorld has run for that world.
        return this.worldFarms.get(world.getName());
    }

    public WorldFarms getFarms(String world) {
        return this.worldFarms.get(world);
    }

    public Collection<WorldFarms> getWorldFarms() {
        return this.worldFarms.values();
    }

    public Collection<WorldFarms> getAllFarms() {
        return getWorldFarms();
    }

    public Collection<FarmTask> getFarmHolders() {
        return this.farmHolders;
    }

    /**
     * Puts a running farm into a task of its interval that has room, or into a new one.
     */
    public void add(FarmImpl farm) {
        // The first task with the same interval and fewer than 15 farms takes the farm. Otherwise
        // a new task is added to the list.
        int interval = farm.getInterval();
        for (FarmTask task : this.farmHolders) {
            if (task.hasInterval(interval) && task.size() < FARMS_PER_TASK) {
                farm.setPendingTask(task);
                return;
            }
        }

        FarmTask task = new FarmTask(interval);
        this.farmHolders.add(task);
        farm.setPendingTask(task);
    }

    /**
     * Takes a deleted farm out of its task and out of the database; FarmIdFinderTask frees its id
     * later.
     */
    public void remove(FarmImpl farm) {
        // Every task is asked, since the farm's task is not tracked here.
        for (FarmTask task : this.farmHolders) {
            task.removeFarm(farm);
        }

        deleteFarm(farm);
    }

    /**
     * The user of an online player, or null.
     */
    public FarmUser getUser(UUID uuid) {
        return this.users.get(uuid);
    }

    /**
     * Loads the player's user and keeps it until unloadUser.
     */
    public FarmUser loadOnlineUser(UUID uuid) {
        // computeIfAbsent reads the user at most once while it stays loaded.
        return this.users.computeIfAbsent(uuid, this::readUser);
    }

    public void unloadUser(UUID uuid) {
        FarmUser user = this.users.remove(uuid);
        if (user != null) {
            // The user's farm ids are saved before it is dropped.
            saveFarms(user);
        }
    }

    /**
     * The user, from memory or else read from the database off the main thread.
     */
    public CompletableFuture<FarmUser> loadUser(UUID uuid) {
        FarmUser user = this.users.get(uuid);
        if (user != null) {
            return CompletableFuture.completedFuture(user);
        }

        // The user read here is not put into users, so every call for an offline player reads
        // again.
        return CompletableFuture.supplyAsync(() -> readUser(uuid));
    }

    public CompletableFuture<FarmUser> loadPlayer(UUID uuid) {
        return loadUser(uuid);
    }

    /**
     * Takes every loaded world's farms, every user and the free ids of the other database, for
     * migratedb; save() then writes them.
     */
    public void importFrom(Database other) {
        // The WorldFarms objects are shared with the other database, not copied.
        this.worldFarms.putAll(other.worldFarms);

        // Users read from storage go in first. Users in the other's memory follow and replace
        // them, so loaded state wins.
        for (FarmUser user : other.readUsers()) {
            this.users.put(user.getUUID(), user);
        }

        this.users.putAll(other.users);
        this.freeIds.addAll(other.freeIds);
        // maxId only grows, so ids already handed out here stay above it.
        updateMaxId(other.maxId);

        // Ids of farms now held are taken out of the free ids, so nextId never hands out an id in
        // use. Only loaded worlds count.
        for (WorldFarms world : other.worldFarms.values()) {
            for (FarmImpl farm : world.getFarms()) {
                this.freeIds.remove(farm.getID());
            }
        }
    }
}
