/*
 * Runs farms through whole lifecycles on the simulated server. Farm items are placed as hay
 * blocks, crops or saplings are planted inside the radius, and ticks pass or the farm's tick is
 * called directly to harvest. The tests check placement refusals, storage filling, fuel use and
 * the pause states that follow, a container beside the center taking drops, tree farms clearing
 * their logs, and pausing on owner quit or chunk unload. The helpers place blocks by firing
 * BlockPlaceEvent and roll the block back when the event is cancelled; harvest resets
 * lastCheckTime before calling tick so the farm treats its interval as elapsed.
 */
package me.selsarel.betterfarming.farm2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.selsarel.betterfarming.TestServer;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.farm.crop.DropTable;
import me.selsarel.betterfarming.tasks.HopperTask;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class FarmTest extends TestServer {

    @Test
    void wheatFarmHarvestsIntoStorageBurnsFuelPausesAndComesBackAfterDeleting() {
        SimplePlayer player = farmer("Wheat");
        // With 3 fuel and an interval of 1, three harvests use it all up.
        FarmImpl farm = placeFarm(player, "crop", 100, 100, 3);
        assertNotNull(farm);

        tick(31);
        // The farm at 100 with radius 2 covers 98 to 102, and one centered at 103 would cover 101
        // to 105, so the two overlap.
        assertNull(placeFarm(player, "crop", 103, 100, 3), "an overlapping farm is refused");
        // The water is one block beside the center at 120, 100.
        world.getBlockAt(120, 4, 99).setType(Material.WATER);
        assertNull(placeFarm(player, "crop", 120, 100, 3), "a farm beside water is refused");
        List<String> received = player.getReceived();
        // This message is compared raw, so it keeps its colour code.
        assertEquals("§cA farm can't be placed next to water or lava.", received.get(received.size() - 1));
        ItemStack bare = new ItemStack(Material.HAY_BLOCK);
        ItemMeta meta = bare.getItemMeta();
        // The item carries only the type key in its persistent data, with no radius or other
        // values.
        meta.getPersistentDataContainer().set(FarmingConfig.getInstance().createKey("type"), PersistentDataType.STRING, "crop");
        bare.setItemMeta(meta);
        place(player, world.getBlockAt(140, 4, 100), Material.HAY_BLOCK, bare, -1);
        assertEquals(2, farmAt(140, 100).getRadius(), "an item without a radius gets the type's first level");

        // Plants three wheat blocks at age 7, wheat's maximum, inside the radius around 100, 100.
        for (int[] at : new int[][]{{101, 100}, {99, 101}, {100, 102}}) {
            place(player, world.getBlockAt(at[0], 4, at[1]), Material.WHEAT, new ItemStack(Material.WHEAT_SEEDS), 7);
        }
        tick(2);
        assertEquals(FarmImpl.FarmStatus.RUNNING, farm.getStatus());
        assertEquals(3, farm.getCrops().size());

        // The farm is made due, yet 220 ticks pass without a harvest.
        farm.lastCheckTime = 0;
        tick(220);
        assertTrue(farm.getStorage().isEmpty(), "a plain start must not tick farms");
        assertEquals(Material.FARMLAND, world.getBlockAt(101, 3, 101).getType());
        // behind the licence check: the test runs the task scheduler itself
        plugin.getTaskScheduler().run();
        tick(2);
        // Three grown crops give 3 wheat in one stack.
        assertEquals(Material.WHEAT, farm.getStorage().get(0).getType());
        assertEquals(3, farm.getStorage().get(0).getAmount());
        // 3 fuel minus the interval of 1 leaves 2.
        assertEquals(2, farm.getFuelTime(), "a harvest costs the interval");
        // The harvested crop is put back at age 0.
        assertEquals(0, ((Ageable) world.getBlockAt(101, 4, 100).getBlockData()).getAge());

        // Two more harvests take 2 - 1 - 1 = 0 fuel, which pauses the farm.
        harvest(farm);
        harvest(farm);
        assertEquals(0, farm.getFuelTime());
        assertEquals(FarmImpl.FarmStatus.PAUSED_FUEL_EMPTY, farm.getStatus());
        tick(1);
        // Searches 1 × 5 × 1 around the center for the stand whose name reports the pause;
        // String.valueOf turns a missing name into a string before stripping colours.
        assertTrue(world.getNearbyEntities(farm.getCenter().toLocation(), 1, 5, 1).stream()
                .anyMatch(stand -> ChatColor.stripColor(String.valueOf(stand.getCustomName())).contains("Out of fuel")));

        farm.addFuel(100);
        tick(2);
        assertEquals(FarmImpl.FarmStatus.RUNNING, farm.getStatus());
        // With one storage slot, a stack of 62 wheat fills up within a few harvests; the loop
        // stops at the first status that isn't RUNNING and gives up after 10 tries.
        farm.getStorage().get(0).setAmount(62);
        for (int i = 0; i < 10 && farm.getStatus() == FarmImpl.FarmStatus.RUNNING; i++) {
            harvest(farm);
        }
        assertEquals(FarmImpl.FarmStatus.PAUSED_STORAGE_FULL, farm.getStatus());
        assertTrue(farm.isStorageFull());

        // Records the fuel left so the picked-up item can be checked against it.
        long fuel = farm.getFuelTime();
        player.getInventory().clear();
        // A sneaking left-click on the center picks the farm up into the emptied inventory.
        player.setSneaking(true);
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, null, world.getBlockAt(100, 4, 100), BlockFace.UP, EquipmentSlot.HAND));
        tick(2);
        assertNull(farmAt(100, 100));
        assertEquals(Material.AIR, world.getBlockAt(100, 4, 100).getType());
        ItemStack item = player.getInventory().getItem(player.getInventory().first(Material.HAY_BLOCK));
        Object[] data = plugin.getVersion().getFarmData(item.getItemMeta());
        // Index 2 of the item's farm data holds the fuel, which matches the value before pickup.
        assertEquals(fuel, data[2]);

        // Waits out the placing cooldown before placing the item again.
        tick(31);
        place(player, world.getBlockAt(100, 4, 100), Material.HAY_BLOCK, item, -1);
        FarmImpl again = farmAt(100, 100);
        assertNotNull(again);
        // The interval of 1 and the one slot written by placeFarm survive the round trip through
        // the item.
        assertEquals(1, again.getInterval());
        assertEquals(1, again.getStorageSlots());
        assertEquals(fuel, again.getFuelTime());
    }

    @Test
    void containerBesideTheCenterTakesTheDrops() {
        Player player = farmer("Chest");
        FarmImpl farm = placeFarm(player, "crop", 200, 200, 10);
        DropTable.DropEntry entry = farm.farmType.dropTables.get(Material.WHEAT).entries.get(0);

        // With no container beside the center, the drop goes into the farm's own storage.
        farm.addToStorage(List.of(new DropItem(entry, new ItemStack(Material.WHEAT, 5))), true);
        assertEquals(5, farm.getStorage().get(0).getAmount(), "no container: the farm keeps its drops");

        Block chest = world.getBlockAt(201, 4, 200);
        chest.setType(Material.CHEST);
        Inventory inventory = ((Container) chest.getState()).getInventory();
        // A chest one block east of the center takes the next drop directly, so the carrots land
        // in its first slot and storage keeps one stack.
        farm.addToStorage(List.of(new DropItem(entry, new ItemStack(Material.CARROT, 4))), true);
        assertEquals(4, inventory.getItem(0).getAmount());
        assertEquals(1, farm.getStorage().size());

        // Stone fills every slot after the first, where the carrots sit, so the wheat has nowhere
        // to go.
        for (int slot = 1; slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, new ItemStack(Material.STONE, 64));
        }
        HopperTask.runHoppers();
        assertEquals(5, farm.getStorage().get(0).getAmount(), "a full container leaves the storage as it is");

        inventory.setItem(1, null);
        // With slot 1 freed, all five wheat move out of storage.
        HopperTask.runHoppers();
        assertTrue(farm.getStorage().isEmpty());
        assertEquals(Material.WHEAT, inventory.getItem(1).getType());
    }

    @Test
    void treeFarmTakesTheLogsOneASecondAndPutsTheSaplingBack() {
        Player player = farmer("Tree");
        FarmImpl farm = placeFarm(player, "tree", 300, 300, 10);
        // A tree farm gets a display stand.
        assertNotNull(farm.armorStand);
        place(player, world.getBlockAt(302, 4, 300), Material.OAK_SAPLING, new ItemStack(Material.OAK_SAPLING), -1);
        tick(1);
        // The sapling is registered as a crop at its column.
        assertNotNull(farm.getCrop(302, 300));

        StructureGrowEvent grow = grow(302, 300);
        server.getPluginManager().callEvent(grow);
        assertFalse(grow.isCancelled());
        // The event only describes the new blocks, so each state is forced onto the world.
        grow.getBlocks().forEach(state -> state.update(true));
        tick(2);
        // The base of the trunk becomes a sapling again while the log above it remains.
        assertEquals(Material.OAK_SAPLING, world.getBlockAt(302, 4, 300).getType());
        assertEquals(Material.OAK_LOG, world.getBlockAt(302, 5, 300).getType());

        // After 40 ticks the log at y 5 is gone and the one at y 6 is still there, so the logs go
        // from the bottom one at a time.
        tick(40);
        assertEquals(Material.AIR, world.getBlockAt(302, 5, 300).getType());
        assertEquals(Material.OAK_LOG, world.getBlockAt(302, 6, 300).getType());
        // Stone set at y 7 before its turn is left in place, and the leaves at y 8 are untouched.
        world.getBlockAt(302, 7, 300).setType(Material.STONE);
        tick(60);
        assertEquals(Material.AIR, world.getBlockAt(302, 6, 300).getType());
        assertEquals(Material.STONE, world.getBlockAt(302, 7, 300).getType(), "a block that changed before its turn stays");
        assertEquals(Material.OAK_LEAVES, world.getBlockAt(302, 8, 300).getType());

        // After the cooldown a crop farm is placed, and a tree growing inside it is cancelled.
        tick(31);
        placeFarm(player, "crop", 400, 400, 10);
        StructureGrowEvent refused = grow(401, 400);
        server.getPluginManager().callEvent(refused);
        assertTrue(refused.isCancelled(), "a crop farm grows no trees");
    }

    @Test
    void ownerQuittingPausesAndJoiningResumesAFarmThatNeedsTheOwner() {
        Player player = farmer("Owner");
        FarmImpl farm = placeFarm(player, "tree", 1000, 900, 10);
        place(player, world.getBlockAt(1001, 4, 900), Material.OAK_SAPLING, new ItemStack(Material.OAK_SAPLING), -1);
        tick(1);
        assertEquals(FarmImpl.FarmStatus.RUNNING, farm.getStatus());

        // Quitting pauses the farm at once; rejoining under the same name and two ticks resume it.
        server.quit(player, "gone");
        assertEquals(FarmImpl.FarmStatus.PAUSED_OWNER_OFFLINE, farm.getStatus());
        join("Owner");
        tick(2);
        assertEquals(FarmImpl.FarmStatus.RUNNING, farm.getStatus());
    }

    @Test
    void farmFollowsItsChunkAndItsCropsAndGoesWithItsBlock() {
        Player player = farmer("Chunk");
        FarmImpl farm = placeFarm(player, "crop", 900, 900, 100);
        for (int x : new int[]{899, 901}) {
            place(player, world.getBlockAt(x, 4, 900), Material.WHEAT, new ItemStack(Material.WHEAT_SEEDS), 0);
        }
        tick(1);
        assertEquals(FarmImpl.FarmStatus.RUNNING, farm.getStatus());

        // 900 >> 4 = 56 is the chunk holding both x and z 900.
        world.unloadChunk(900 >> 4, 900 >> 4);
        assertEquals(FarmImpl.FarmStatus.PAUSED, farm.getStatus());
        // Unloading clears the crop list to null rather than just emptying it.
        assertNull(farm.getCrops());
        world.loadChunk(900 >> 4, 900 >> 4);
        // After loading the chunk, 22 ticks give the farm time to scan for its crops again.
        tick(22);
        assertEquals(FarmImpl.FarmStatus.RUNNING, farm.getStatus());
        assertEquals(2, farm.getCrops().size(), "the crops are found again");

        for (int x : new int[]{899, 901}) {
            Block crop = world.getBlockAt(x, 4, 900);
            // Fires the break event and then clears the block as the server would; with both crops
            // gone the farm pauses for lack of blocks.
            server.getPluginManager().callEvent(new BlockBreakEvent(crop, player));
            crop.setType(Material.AIR);
        }
        assertEquals(FarmImpl.FarmStatus.PAUSED_NO_BLOCKS, farm.getStatus(), "broken crops are dropped");

        // The center block is removed without any event; within 400 ticks the farm finds itself
        // without a block and stand and deletes itself.
        world.getBlockAt(900, 4, 900).setType(Material.AIR);
        tick(400);
        assertNull(farmAt(900, 900), "a farm without its block and stand is deleted");
    }

    private static SimplePlayer farmer(String name) {
        SimplePlayer player = join(name);
        server.setPermission(player.getUniqueId(), "betterfarming.total.10", true);
        return player;
    }

    private static me.selsarel.betterfarming.manager.FarmService farmManager() {
        // Shortcut to the shared farm service on the plugin's static services.
        return me.selsarel.betterfarming.BetterFarming.services.farmManager;
    }

    private static FarmImpl farmAt(int x, int z) {
        FarmImpl farm = farmManager().getFarm(world, x, 4, z);
        // Returns the farm only when it is centered exactly at x, z; a farm whose area merely
        // covers the spot gives null, which is how the refusal checks tell that no new farm was
        // made.
        return farm != null && farm.center.x == x && farm.center.z == z ? farm : null;
    }

    /**
     * Places a farm item with radius 2, an interval of a second and one storage slot; returns the
     * farm centered there, if one was made.
     */
    private static FarmImpl placeFarm(Player player, String type, int x, int z, long fuel) {
        ItemStack item = plugin.getVersion().createFarmItem(plugin.getFarmConfig().getFarmType(type), player.getUniqueId(), 2, 1, 1, fuel);
        place(player, world.getBlockAt(x, 4, z), Material.HAY_BLOCK, item, -1);
        return farmAt(x, z);
    }

    private static void place(Player player, Block block, Material type, ItemStack item, int age) {
        BlockState replaced = block.getState();
        block.setType(type);
        // A negative age leaves the block data alone, since blocks such as hay are not Ageable and
        // the cast would fail.
        if (age >= 0) {
            Ageable data = (Ageable) block.getBlockData();
            data.setAge(age);
            block.setBlockData(data);
        }

        player.getInventory().setItemInMainHand(item);
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), item, player, true, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            // Restores the block so a refused placement leaves no block behind, as a server would.
            replaced.update(true);
        }

        tick(1);
    }

    /**
     * Resets lastCheckTime to 0 before calling the farm's tick directly, then ticks once so any
     * work it schedules runs.
     */
    private static void harvest(FarmImpl farm) {
        farm.lastCheckTime = 0;
        farm.tick();
        tick(1);
    }

    private static StructureGrowEvent grow(int x, int z) {
        // Builds a trunk of logs from y 4 to 7 with leaves at y 8 as unapplied states above the
        // given column, as a growing tree would report them.
        List<BlockState> blocks = new ArrayList<>();
        for (int y = 4; y <= 8; y++) {
            BlockState state = world.getBlockAt(x, y, z).getState();
            state.setType(y == 8 ? Material.OAK_LEAVES : Material.OAK_LOG);
            blocks.add(state);
        }

        return new StructureGrowEvent(new Location(world, x, 4, z), TreeType.TREE, false, null, blocks);
    }
}
