/*
 * Checks how the plugin persists farms. Each test places farms through simulated block placement,
 * changes them, and reads them back after restarting the plugin (disable then enable) or straight
 * from the database. Covered are the round trip of storage, fuel, members and flags; autosave
 * writing changed farms to the SQLite file; reuse of a deleted farm's id; loading an offline
 * owner; and migrating to a MySQL-compatible server through the MariaDB JDBC driver. The migration
 * test changes the shared config and writes tables under a test prefix, and restores both in a
 * finally block so later tests run on SQLite again.
 */
package me.selsarel.betterfarming.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.TestServer;
import me.selsarel.betterfarming.api.enums.FarmFlag;
import me.selsarel.betterfarming.api.events.FarmBreakEvent;
import me.selsarel.betterfarming.common.model.FarmBase;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.core.database.DatabaseTypes;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farm2.DropItem;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class DatabaseTest extends TestServer {
    /**
     * JDBC address of a local database server; the migration test needs it to be running.
     */
    private static final String MYSQL = "jdbc:mariadb://127.0.0.1:3306/test";

    @Test
    void farmsWithStorageFuelAndMembersComeBackAfterARestart() throws Exception {
        SimplePlayer owner = farmer("DbOwner");
        UUID member = UUID.randomUUID();
        FarmImpl farm = placeFarm(owner, 600, 600, 500);
        addWheat(farm, 5);
        farm.addFuel(100);
        farm.trust(member, FarmBase.Role.TRUSTED);
        farm.addFlag(FarmFlag.PUBLIC);

        // Disabling and enabling the plugin means the farm has to be rebuilt from stored rows
        // rather than taken from the object in memory.
        restart();

        FarmImpl loaded = farmAt(600, 600);
        assertNotSame(farm, loaded);
        assertEquals(farm.getID(), loaded.getID());
        assertEquals(owner.getUniqueId(), loaded.getOwner());
        // 500 fuel from the item plus the 100 added gives 600.
        assertEquals(600, loaded.getFuelTime());
        assertEquals(Material.WHEAT, loaded.getStorage().get(0).getType());
        assertEquals(5, loaded.getStorage().get(0).getAmount());
        // The loaded stack keeps its link to the drop-table entry it came from.
        assertEquals(Material.WHEAT, loaded.getStorage().get(0).entry.material);
        assertEquals(FarmBase.Role.TRUSTED, loaded.getRole(member));
        assertTrue(loaded.hasFlag(FarmFlag.PUBLIC));
        // 9 is the storage slot count that placeFarm writes into the item.
        assertEquals(9, loaded.getStorageSlots());
        // The owner's user record also lists the farm id.
        assertTrue(plugin.getDatabase().loadUser(owner.getUniqueId()).get().farmIds.contains(farm.getID()));
    }

    @Test
    void autosaveWritesTheFarmsThatChanged() throws Exception {
        FarmImpl farm = placeFarm(farmer("DbSaver"), 630, 600, 100);
        farm.addFuel(50);
        // Adding fuel marks the farm as changed.
        assertTrue(farm.isDirty());

        // 20 ticks a second × 60 × 5 = 6000 ticks, which is five minutes.
        tick(20 * 60 * 5); // the autosave period

        assertFalse(farm.isDirty());
        // Opens the database file on a separate connection to show the value reached disk; the
        // table name is the world's prefix.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db"));
                PreparedStatement statement = connection.prepareStatement("SELECT fuel FROM `" + farm.getWorldData().getPrefix() + "` WHERE id = ?")) {
            statement.setInt(1, farm.getID());
            try (ResultSet rs = statement.executeQuery()) {
                assertTrue(rs.next());
                // 100 from the item plus the 50 added gives 150.
                assertEquals(150, rs.getLong(1));
            }
        }
    }

    @Test
    void aDeletedFarmsIdIsFoundAndHandedOutAgain() throws Exception {
        SimplePlayer player = farmer("DbIds");
        Database database = plugin.getDatabase();
        FarmImpl deleted = placeFarm(player, 660, 600, 100);
        FarmImpl kept = placeFarm(player, 690, 600, 100);
        deleted.delete(null, FarmBreakEvent.Reason.PLAYER);
        // The two ticks let the deletion reach the database before it is checked.
        tick(2);
        assertFalse(database.existsFarm("world", deleted.getID()).get());

        // the finder only searches while no free id is queued; it runs 80 ticks after a start
        while (!database.getFreeIds().isEmpty()) {
            database.nextId();
        }
        restart();
        tick(80);

        database = plugin.getDatabase();
        // The gap left by the deleted farm is found, and the kept farm's id stays in use.
        assertTrue(database.getFreeIds().contains(deleted.getID()));
        assertFalse(database.getFreeIds().contains(kept.getID()));
        // The next farm placed gets the smallest free id.
        int next = Collections.min(database.getFreeIds());
        assertEquals(next, placeFarm(player, 720, 630, 100).getID());
    }

    @Test
    void anOfflinePlayersFarmsAreLoadedFromTheDatabase() throws Exception {
        SimplePlayer player = farmer("DbOffline");
        FarmImpl farm = placeFarm(player, 720, 600, 100);
        server.quit(player, "gone");

        Database database = plugin.getDatabase();
        // After quitting, the user is no longer cached, so loadUser has to read it from the
        // database.
        assertNull(database.getUser(player.getUniqueId()));
        FarmUser user = database.loadUser(player.getUniqueId()).get();
        // Copies the farms into a list so a one-element collection of any kind compares with
        // List.of.
        assertEquals(List.of(farm), List.copyOf(user.getFarms()));
        // An unknown UUID gives a record with no farm ids rather than a failure.
        assertTrue(database.loadPlayer(UUID.randomUUID()).get().farmIds.isEmpty());
    }

    @Test
    void migratedbCopiesEverythingToMySqlAndTheServerStartsOnIt() throws Exception {
        FarmingConfig config = FarmingConfig.getInstance();
        // Drops tables left by earlier runs so the migration starts with no tables under the test
        // prefix.
        try (Connection connection = DriverManager.getConnection(MYSQL, "root", ""); Statement statement = connection.createStatement()) {
            statement.executeUpdate("DROP TABLE IF EXISTS bftest_world_farms, bftest_users, bftest_free_ids");
        }

        FarmImpl farm = placeFarm(farmer("DbMigrate"), 750, 600, 300);
        addWheat(farm, 7);
        Database sqlite = plugin.getDatabase();

        try {
            // The test prefix keeps the migration away from other tables on the server.
            config.set("database.table-prefix", "bftest_");
            // With a wrong password the connection fails, and the plugin keeps its SQLite database
            // object.
            config.set("database.password", "wrong");
            assertTrue(console("betterfarming admin migratedb mysql").contains("Failed to connect to the database. Please make sure your credentials and database settings are correct: "));
            assertSame(sqlite, plugin.getDatabase());

            config.set("database.password", "");
            // Naming the type already in use is refused.
            assertTrue(console("betterfarming admin migratedb sqlite").contains("You're already using SQLite."));
            assertTrue(console("betterfarming admin migratedb mongo").contains("Please specify a valid database type: mysql, sqlite"));
            // A successful migration copies the data but leaves the running database as it is;
            // switching takes a config change and a restart.
            assertTrue(console("betterfarming admin migratedb mysql").contains("Conversion completed, please enable the new database type (MYSQL)"));
            assertSame(sqlite, plugin.getDatabase());

            config.set("database.type", "mysql");
            restart();
            assertEquals(DatabaseTypes.Type.MYSQL, plugin.getDatabase().getType());
            FarmImpl loaded = farmAt(750, 600);
            assertEquals(farm.getID(), loaded.getID());
            assertEquals(300, loaded.getFuelTime());
            assertEquals(7, loaded.getStorage().get(0).getAmount());
            assertTrue(plugin.getDatabase().loadUser(farm.getOwner()).get().farmIds.contains(farm.getID()));
            // MySQL is now the type in use, so migrating to it is refused.
            assertTrue(console("betterfarming admin migratedb mysql").contains("You're already using MySQL."));
        } finally {
            // Each step sits in finally so a failed assertion still resets the shared config; the
            // restart reconnects to SQLite before the test tables are dropped.
            config.set("database.type", "sqlite");
            config.set("database.table-prefix", "betterfarming_");
            config.set("database.password", "");
            restart();
            try (Connection connection = DriverManager.getConnection(MYSQL, "root", ""); Statement statement = connection.createStatement()) {
                statement.executeUpdate("DROP TABLE IF EXISTS bftest_world_farms, bftest_users, bftest_free_ids");
            }
        }

        assertEquals(DatabaseTypes.Type.SQLITE, plugin.getDatabase().getType());
        // The farm is still in SQLite because the migration copied the data and did not move it.
        assertNotNull(farmAt(750, 600));
    }

    /**
     * Disables and re-enables the plugin through the plugin manager, then ticks once so tasks
     * queued during enabling run.
     */
    private static void restart() {
        server.getPluginManager().disablePlugin(plugin);
        server.getPluginManager().enablePlugin(plugin);
        tick(1);
    }

    /**
     * Joins a player and grants total.10 so placements aren't refused by the farm limit.
     */
    private static SimplePlayer farmer(String name) {
        SimplePlayer player = join(name);
        server.setPermission(player.getUniqueId(), "betterfarming.total.10", true);
        return player;
    }

    /**
     * Returns the farm the manager gives for the block at height 4, where these tests place their
     * centers.
     */
    private static FarmImpl farmAt(int x, int z) {
        return BetterFarming.services.farmManager.getFarm(world, x, 4, z);
    }

    private static void addWheat(FarmImpl farm, int amount) {
        FarmType type = farm.farmType;
        // Stores wheat tied to the first wheat entry in the farm type's drop table.
        farm.addToStorage(List.of(new DropItem(type.dropTables.get(Material.WHEAT).entries.get(0), new ItemStack(Material.WHEAT, amount))), false);
    }

    /**
     * Places a crop farm item (radius 2, interval 10, 9 slots) and waits out the placing cooldown.
     */
    private static FarmImpl placeFarm(SimplePlayer player, int x, int z, long fuel) {
        ItemStack item = plugin.getVersion().createFarmItem(plugin.getFarmConfig().getFarmType("crop"), player.getUniqueId(), 2, 10, 9, fuel);
        Block block = world.getBlockAt(x, 4, z);
        BlockState replaced = block.getState();
        block.setType(Material.HAY_BLOCK);
        player.getInventory().setItemInMainHand(item);
        server.getPluginManager().callEvent(new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), item, player, true, EquipmentSlot.HAND));
        // 31 ticks outlast the placing cooldown, so a following placeFarm isn't refused.
        tick(31);
        FarmImpl farm = farmAt(x, z);
        // Fails the test at this point if the placement produced no farm.
        assertNotNull(farm);
        return farm;
    }

    private static String console(String line) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        server.setOutput(new PrintStream(out, true));
        try {
            command(server.getConsoleSender(), line);
            // Ticking inside the capture means messages printed by work the command schedules for
            // the next ticks land in the buffer too.
            tick(2);
        } finally {
            server.setOutput(System.out);
        }
        return out.toString();
    }
}
