/*
 * Stores farms and users in SQL over JDBC, and leaves only the opening of a connection to
 * subclasses. init opens the connection and creates the users and free-id tables. load then reads
 * the free ids and passes the highest id of every farm table to updateMaxId. Each world's farm
 * table is created the first time farmTable names it. Every operation here that reaches the
 * database holds one lock object, so the single shared Connection serves one thread at a time.
 * Farm collections (settings, flags, trusted players, stored items) are kept as JSON text columns
 * and parsed back in readFarm.
 */
package me.selsarel.betterfarming.storage.sql;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.api.enums.FarmFlag;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.database.Database;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.farm.Setting;
import me.selsarel.betterfarming.farm.Setting.SettingKey;
import me.selsarel.betterfarming.farm.crop.DropTable;
import me.selsarel.betterfarming.farm.crop.DropTable.DropEntry;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farm2.DropItem;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.farmworld.WorldFarms;
import me.selsarel.betterfarming.internal.util.TableNames;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/**
 * The SQL both databases share: one table of farms per world, one of users and one of free ids.
 */
public abstract class AbstractDatabase extends Database {
    /**
     * Column order for every farm SELECT and REPLACE. writeFarm binds parameters 1 to 13 in this
     * order, so a new column needs a matching placeholder and setter at the same index.
     */
    private static final String FARM_COLUMNS = "id, type, owner, x, y, z, settings, flags, trusted, storage, fuel, status, entity";
    /**
     * Held around every statement and around each reassignment of connection, including the
     * reconnect in getConnection.
     */
    private final Object lock = new Object();
    /**
     * Farm table names already created during this run, so CREATE TABLE IF NOT EXISTS runs once
     * per world. A name is added only after the CREATE succeeds.
     */
    private final Set<String> tables = Collections.synchronizedSet(new HashSet<>());
    /**
     * Null until init. getConnection replaces it when it stops answering.
     */
    private Connection connection;

    /**
     * Called by init and again by getConnection whenever the current connection is no longer
     * valid.
     */
    protected abstract Connection connect() throws SQLException;

    @Override
    public void init(BetterFarming plugin) throws SQLException {
        // Read before the table() calls below, since every table name is built from this prefix.
        this.tablePrefix = FarmingConfig.getInstance().getString("database.table-prefix");

        synchronized (this.lock) {
            this.connection = connect();
            try (Statement statement = this.connection.createStatement()) {
                // One row per player: the UUID's 36-character text form and a JSON array of that
                // player's farm ids.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS `" + table("users") + "` (uuid VARCHAR(36) NOT NULL PRIMARY KEY, farms TEXT)");
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS `" + table("free_ids") + "` (id INT NOT NULL PRIMARY KEY)");
            }
        }
    }

    /**
     * Reads the free ids and the highest farm id of every farm table, loaded world or not.
     */
    @Override
    public void load() throws SQLException {
        synchronized (this.lock) {
            Connection connection = getConnection();
            // Each free id is also passed to updateMaxId, in the same way as each farm table's
            // highest id below.
            try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery("SELECT id FROM `" + table("free_ids") + "`")) {
                while (rs.next()) {
                    this.freeIds.add(rs.getInt(1));
                    updateMaxId(rs.getInt(1));
                }
            }

            List<String> farmTables = new ArrayList<>();
            // Table names come from the JDBC catalog metadata, not from the tables set. This way
            // farm tables of worlds that are not loaded yet are covered too.
            try (ResultSet rs = connection.getMetaData().getTables(connection.getCatalog(), null, "%", new String[]{"TABLE"})) {
                while (rs.next()) {
                    String name = rs.getString("TABLE_NAME");
                    if (name.startsWith(this.tablePrefix) && name.endsWith("_farms")) {
                        farmTables.add(name);
                    }
                }
            }

            for (String name : farmTables) {
                // MAX(id) of an empty table is SQL NULL, which getInt reads as 0.
                try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery("SELECT MAX(id) FROM `" + name + "`")) {
                    if (rs.next()) {
                        updateMaxId(rs.getInt(1));
                    }
                }
            }
        }

        // Farms without an armor stand are the placed farm item's block.
        for (FarmType type : BetterFarming.getInstance().getFarmConfig().farmTypes.values()) {
            if (type.armor == null) {
                // The farm item is built only to read its Material. The remaining build arguments
                // are passed as null.
                this.farmBlocks.add(BetterFarming.itemConfig.getItem("farm").build(type.itemPath, null, null, null, null).getType());
            }
        }
    }

    @Override
    public void close() {
        // Taking the lock makes close wait for any statement still running. A failure to close is
        // logged, not thrown.
        synchronized (this.lock) {
            try {
                this.connection.close();
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to close the database.", e);
            }
        }
    }

    protected Connection getConnection() throws SQLException {
        // isValid waits at most 2 seconds. Callers in this class hold the lock, since this can
        // reassign the shared field.
        if (!this.connection.isValid(2)) {
            this.connection = connect();
        }

        return this.connection;
    }

    /**
     * Every table name passes through here with the configured prefix.
     */
    protected String table(String name) {
        return TableNames.withPrefix(this.tablePrefix, name);
    }

    /**
     * Returns the world's table name, creating the table on first use. If the CREATE fails, it is
     * logged and the name is still returned. Because the name is then not added to tables, the
     * next call tries the CREATE again.
     */
    private String farmTable(String world) {
        String name = table(world + "_farms");
        if (!this.tables.contains(name)) {
            try (Statement statement = getConnection().createStatement()) {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS `" + name + "` (id INT NOT NULL PRIMARY KEY, type VARCHAR(64) NOT NULL, owner VARCHAR(36), x INT NOT NULL, y INT NOT NULL, z INT NOT NULL, "
                        + "settings TEXT, flags TEXT, trusted TEXT, storage TEXT, fuel BIGINT NOT NULL DEFAULT 0, status VARCHAR(32), entity VARCHAR(36))");
                this.tables.add(name);
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to create table " + name + ".", e);
            }
        }

        return name;
    }

    @Override
    public WorldFarms loadWorld(World world) {
        // Worlds are cached by name, so only the first call for a world reads its rows.
        WorldFarms farms = this.worldFarms.get(world.getName());
        if (farms != null) {
            return farms;
        }

        farms = new WorldFarms(world);
        List<FarmImpl> loaded = new ArrayList<>();

        synchronized (this.lock) {
            try (PreparedStatement statement = getConnection().prepareStatement("SELECT " + FARM_COLUMNS + " FROM `" + farmTable(world.getName()) + "`");
                    ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    // Each row is read inside its own try, so a bad row is logged and skipped
                    // without losing the rest of the world's farms.
                    try {
                        FarmImpl farm = readFarm(rs, farms);
                        if (farm != null) {
                            loaded.add(farm);
                        }
                    } catch (Exception e) {
                        BetterFarmingPlugin.logError("Failed to load farm " + rs.getInt("id") + " in world " + world.getName() + ".", e);
                    }
                }
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to load the farms of world " + world.getName() + ".", e);
            }
        }

        // The WorldFarms is cached even when the query failed. A later call then returns this
        // cached set rather than reading again.
        this.worldFarms.put(world.getName(), farms);

        // This runs after the lock is released. Each loaded id is dropped from freeIds so it no
        // longer counts as free.
        for (FarmImpl farm : loaded) {
            updateMaxId(farm.getID());
            this.freeIds.remove(farm.getID());
            farms.addFarm(farm);

            // A status update is scheduled only for farms whose chunk is already loaded.
            if (farm.isChunkLoaded()) {
                farm.scheduleStatusUpdate(true, false);
            }
        }

        BetterFarmingPlugin.info("Loaded " + loaded.size() + " farm(s) in world " + world.getName() + ".");
        return farms;
    }

    /**
     * Returns null only for an unknown farm type, which loadWorld skips. Other bad data throws,
     * for example a settings key that is no SettingKey name, which makes valueOf throw
     * IllegalArgumentException. loadWorld logs that row.
     */
    private FarmImpl readFarm(ResultSet rs, WorldFarms world) throws SQLException {
        int id = rs.getInt("id");
        FarmType type = BetterFarming.getInstance().getFarmConfig().getFarmType(rs.getString("type"));
        if (type == null) {
            BetterFarmingPlugin.warn("Farm " + id + " has an unknown farm type " + rs.getString("type") + "; it is not loaded.");
            return null;
        }

        Map<SettingKey, Setting> settings = new HashMap<>();
        // The settings column is a JSON object of SettingKey names to ints. An entry with the
        // value 3 becomes type.getSetting(key, 3), and a null result is left out of the map.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(rs.getString("settings")).getAsJsonObject().entrySet()) {
            SettingKey key = SettingKey.valueOf(entry.getKey());
            Setting setting = type.getSetting(key, entry.getValue().getAsInt());
            if (setting != null) {
                settings.put(key, setting);
            }
        }

        Set<FarmFlag> flags = new HashSet<>();
        String json = rs.getString("flags"); // serializeFlags gives null for no flags
        if (json != null) {
            // Flag ids that FarmFlag.getById does not know are dropped.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                FarmFlag flag = FarmFlag.getById(element.getAsString());
                if (flag != null) {
                    flags.add(flag);
                }
            }
        }

        // A synchronized list, because writeFarm locks on it while iterating. Items whose material
        // name no longer matches are dropped, and each kept stack is tied to its DropEntry through
        // findEntry.
        List<DropItem> storage = Collections.synchronizedList(new ArrayList<>());
        for (JsonElement element : JsonParser.parseString(rs.getString("storage")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            Material material = Material.matchMaterial(item.get("type").getAsString());
            if (material != null) {
                storage.add(new DropItem(findEntry(type, material), new ItemStack(material, item.get("amount").getAsInt())));
            }
        }

        String entity = rs.getString("entity");

        return new FarmImpl(type, id, world, rs.getLong("fuel"),
                new BaseFarmLocation(world.getWorld(), rs.getInt("x"), rs.getInt("y"), rs.getInt("z")),
                settings, JsonParser.parseString(rs.getString("trusted")).getAsJsonArray(), UUID.fromString(rs.getString("owner")), storage, flags,
                entity == null ? null : UUID.fromString(entity), FarmImpl.FarmStatus.valueOf(rs.getString("status")));
    }

    /**
     * The drop entry of the type that gives the material; one of its own when the type no longer
     * drops it.
     */
    private static DropEntry findEntry(FarmType type, Material material) {
        // Drop tables are searched in map order, and the first entry with the material wins.
        for (DropTable table : type.dropTables.values()) {
            for (DropEntry entry : table.entries) {
                if (entry.material == material) {
                    return entry;
                }
            }
        }

        return new DropEntry(material, 1, 1, 1);
    }

    @Override
    public void saveFarm(FarmImpl farm) {
        // Save errors are logged, not thrown, so callers never see an SQLException.
        synchronized (this.lock) {
            try {
                writeFarm(farm);
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to save farm " + farm + ".", e);
            }
        }
    }

    /**
     * Callers hold the lock. The storage list is copied under its own monitor, because iterating a
     * Collections.synchronizedList needs that. The result looks like
     * [{"type":"WHEAT","amount":12}], which readFarm parses back.
     */
    private void writeFarm(FarmImpl farm) throws SQLException {
        JsonArray storage = new JsonArray();
        synchronized (farm.getStorage()) {
            for (DropItem item : farm.getStorage()) {
                JsonObject object = new JsonObject();
                object.addProperty("type", item.getType().name());
                object.addProperty("amount", item.getAmount());
                storage.add(object);
            }
        }

        BaseFarmLocation center = farm.getCenter();
        // REPLACE INTO inserts the row, or overwrites the row with the same primary key id. The
        // table is chosen from the world of the farm's center.
        try (PreparedStatement statement = getConnection().prepareStatement("REPLACE INTO `" + farmTable(center.world.getName()) + "` (" + FARM_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            statement.setInt(1, farm.getID());
            statement.setString(2, farm.farmType.id);
            statement.setString(3, farm.getOwner().toString());
            statement.setInt(4, center.x);
            statement.setInt(5, center.y);
            statement.setInt(6, center.z);
            statement.setString(7, farm.toJson().toString());
            statement.setString(8, farm.serializeFlags());
            statement.setString(9, farm.serializeTrusted().toString());
            statement.setString(10, storage.toString());
            statement.setLong(11, farm.getFuelTime());
            statement.setString(12, farm.getStatus().name());
            // A farm without an entity stores SQL NULL, which readFarm turns back into a null
            // UUID.
            statement.setString(13, farm.entityUuid == null ? null : farm.entityUuid.toString());
            statement.executeUpdate();
        }
    }

    @Override
    protected void deleteFarm(FarmImpl farm) {
        // Deletes by id from the table of the farm center's world.
        synchronized (this.lock) {
            try (PreparedStatement statement = getConnection().prepareStatement("DELETE FROM `" + farmTable(farm.getCenter().world.getName()) + "` WHERE id = ?")) {
                statement.setInt(1, farm.getID());
                statement.executeUpdate();
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to delete farm " + farm + ".", e);
            }
        }
    }

    @Override
    public CompletableFuture<Boolean> existsFarm(String world, int id) {
        // Runs on the common pool and takes the same lock there. An SQLException is wrapped in
        // IllegalStateException, so the future completes exceptionally. A world with no table yet
        // gets an empty one created and answers false.
        return CompletableFuture.supplyAsync(() -> {
            synchronized (this.lock) {
                try (PreparedStatement statement = getConnection().prepareStatement("SELECT 1 FROM `" + farmTable(world) + "` WHERE id = ?")) {
                    statement.setInt(1, id);
                    try (ResultSet rs = statement.executeQuery()) {
                        return rs.next();
                    }
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Override
    public void saveFarms(FarmUser user) {
        // Errors are logged with the user's UUID instead of being thrown.
        synchronized (this.lock) {
            try {
                writeUser(user);
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to save user " + user.getUUID() + ".", e);
            }
        }
    }

    private void writeUser(FarmUser user) throws SQLException {
        JsonArray farms = new JsonArray();
        // Ids become a JSON array such as [3,7], the form parseIds reads back.
        user.farmIds.forEach(farms::add);

        try (PreparedStatement statement = getConnection().prepareStatement("REPLACE INTO `" + table("users") + "` (uuid, farms) VALUES (?, ?)")) {
            statement.setString(1, user.getUUID().toString());
            statement.setString(2, farms.toString());
            statement.executeUpdate();
        }
    }

    @Override
    public void saveFarms() {
        // Writes every cached farm, every user and the full free-id list in one transaction. On an
        // SQLException it rolls back and rethrows to the outer catch, which logs it.
        synchronized (this.lock) {
            try {
                Connection connection = getConnection();
                connection.setAutoCommit(false);
                try {
                    for (WorldFarms world : getWorldFarms()) {
                        for (FarmImpl farm : world.getFarms()) {
                            writeFarm(farm);
                        }
                    }

                    for (FarmUser user : this.users.values()) {
                        writeUser(user);
                    }

                    try (Statement statement = connection.createStatement()) {
                        // The free_ids table is emptied and refilled from the current set, so ids
                        // that were reused disappear from it.
                        statement.executeUpdate("DELETE FROM `" + table("free_ids") + "`");
                    }

                    try (PreparedStatement statement = connection.prepareStatement("INSERT INTO `" + table("free_ids") + "` (id) VALUES (?)")) {
                        for (int id : this.freeIds) {
                            statement.setInt(1, id);
                            statement.addBatch();
                        }

                        statement.executeBatch();
                    }

                    connection.commit();
                } catch (SQLException e) {
                    connection.rollback();
                    throw e;
                } finally {
                    // Auto-commit is restored even after a failure, so later single statements
                    // commit on their own again.
                    connection.setAutoCommit(true);
                }
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to save the database.", e);
            }
        }
    }

    @Override
    protected FarmUser readUser(UUID uuid) {
        synchronized (this.lock) {
            try (PreparedStatement statement = getConnection().prepareStatement("SELECT farms FROM `" + table("users") + "` WHERE uuid = ?")) {
                statement.setString(1, uuid.toString());
                try (ResultSet rs = statement.executeQuery()) {
                    return new FarmUser(uuid, rs.next() ? parseIds(rs.getString(1)) : Collections.emptyList());
                }
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to load user " + uuid + ".", e);
                return new FarmUser(uuid, Collections.emptyList());
            }
        }
    }

    @Override
    protected Collection<FarmUser> readUsers() {
        Collection<FarmUser> users = new ArrayList<>();
        synchronized (this.lock) {
            try (Statement statement = getConnection().createStatement(); ResultSet rs = statement.executeQuery("SELECT uuid, farms FROM `" + table("users") + "`")) {
                while (rs.next()) {
                    users.add(new FarmUser(UUID.fromString(rs.getString(1)), parseIds(rs.getString(2))));
                }
            } catch (SQLException e) {
                BetterFarmingPlugin.logError("Failed to load users.", e);
            }
        }

        return users;
    }

    /**
     * Turns "[3,7]" into the list 3, 7. Each element must be a number.
     */
    private static List<Integer> parseIds(String json) {
        List<Integer> ids = new ArrayList<>();
        JsonParser.parseString(json).getAsJsonArray().forEach(element -> ids.add(element.getAsInt()));

        return ids;
    }
}
