/*
 * Drives the farm menus through synthetic interact and inventory-click events on each player's
 * open view. It then reads back titles, item names and lore with the colours stripped. Helpers
 * place a crop farm by firing a BlockPlaceEvent with a farm item and waiting for it to register.
 * Every test uses its own coordinates so that farms never overlap. Money comes from MemoryEconomy,
 * and permissions are set directly on the test server. The tests cover storage pages and
 * withdrawal, paid upgrades, the admin farm list leading to the farm menu, crops, fuel, and
 * members added through chat.
 */
package me.selsarel.betterfarming.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import economy.MemoryEconomy;
import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.TestServer;
import me.selsarel.betterfarming.api.enums.FarmFlag;
import me.selsarel.betterfarming.api.events.FarmBreakEvent;
import me.selsarel.betterfarming.farm.Setting;
import me.selsarel.betterfarming.farm.Setting.SettingKey;
import me.selsarel.betterfarming.farm2.DropItem;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.farm2.FarmImpl.FarmStatus;
import me.selsarel.betterfarming.menus.main.FarmMenu;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MenusTest extends TestServer {

    @Test
    void storageShowsPagesWithdrawsKeepsWhatDoesNotFitAndResumes() {
        Player owner = farmer("Keeper");
        FarmImpl farm = farm(owner, 1000, 1000);
        // The setting is chosen so that storage has 50 slots, which the "Slots: 50" lore below
        // confirms.
        farm.updateSetting(new Setting(SettingKey.STORAGE, 2, 50, 0));
        // 50 full stacks of wheat (3200 items) fill every slot. One tick lets the farm notice this
        // and pause.
        fill(farm, 50);
        tick(1);
        assertEquals(FarmStatus.PAUSED_STORAGE_FULL, farm.getStatus());

        interact(owner, farm, Action.RIGHT_CLICK_BLOCK);
        assertEquals("Farm storage", title(owner));
        assertEquals(List.of("Slots: 50"), lore(owner, 49));
        // The first page shows 45 entries in slots 0-44, and slot 53 moves forward a page. Page 2
        // then holds the remaining 5 entries in slots 0-4 with slot 5 empty, and slot 45 goes back
        // to page 1.
        assertEquals(Material.WHEAT, item(owner, 44).getType());
        click(owner, 53, ClickType.LEFT);
        assertEquals(64, item(owner, 4).getAmount(), "page 2 holds entries 45-49");
        assertNull(item(owner, 5));
        click(owner, 45, ClickType.LEFT);

        // All 36 player slots are filled with stone except slot 0, which holds 40 wheat, so only
        // 24 more wheat fit. Withdrawing entry 0 takes 24 and leaves 50*64-24 = 3176 stored.
        // Storage still has 50 entries, so the farm stays paused.
        for (int slot = 0; slot < 36; slot++) {
            owner.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        owner.getInventory().setItem(0, new ItemStack(Material.WHEAT, 40));
        click(owner, 0, ClickType.LEFT);
        withdrawn();
        assertEquals(64, owner.getInventory().getItem(0).getAmount());
        assertEquals(50 * 64 - 24, stored(farm), "the 40 that did not fit stay stored");
        assertEquals(FarmStatus.PAUSED_STORAGE_FULL, farm.getStatus());

        // With an empty inventory, a full stack of 64 is withdrawn, leaving 49 entries. A free
        // slot lets the farm resume.
        owner.getInventory().clear();
        click(owner, 0, ClickType.LEFT);
        withdrawn();
        tick(2);
        assertEquals(49, farm.getStorage().size());
        assertEquals(64, owner.getInventory().getItem(0).getAmount());
        assertNotEquals(FarmStatus.PAUSED_STORAGE_FULL, farm.getStatus(), "the farm is no longer paused for full storage");

        // A public farm lets a visitor open the storage, but the upgrade button at slot 52 refuses
        // them and the menu stays on storage. The owner's click on the same slot opens the
        // upgrades.
        Player visitor = farmer("Visitor");
        farm.addFlag(FarmFlag.PUBLIC);
        interact(visitor, farm, Action.RIGHT_CLICK_BLOCK);
        click(visitor, 52, ClickType.LEFT);
        assertEquals("Farm storage", title(visitor));
        assertEquals("You may not upgrade this farm.", name(visitor, 52));
        click(owner, 52, ClickType.LEFT);
        assertEquals("Farm upgrades", title(owner));
    }

    @Test
    void upgradesPayAndApplyTheNextLevelButNotPastTheLastOrWithoutMoney() {
        Player owner = farmer("Builder");
        FarmImpl farm = farm(owner, 1100, 1000);
        // Worked costs: from 600, level 3 costs 500 and leaves 100, which cannot pay the 1,500 for
        // level 4. After topping up to 2000, level 4 leaves 500. Level 4 is the last level, so a
        // further click changes neither the radius nor the balance.
        MemoryEconomy.setBalance(owner.getUniqueId(), 600);

        // A left click on the farm block opens the upgrades menu directly, not the storage.
        interact(owner, farm, Action.LEFT_CLICK_BLOCK);
        assertEquals("Farm upgrades", title(owner));
        assertEquals(List.of("Current: 2", "Next: 3", "Cost: 500"), lore(owner, 11));
        click(owner, 11, ClickType.LEFT);
        assertEquals(3, farm.getRadius());
        assertEquals(100, MemoryEconomy.balance(owner.getUniqueId()));
        assertEquals(List.of("Current: 3", "Next: 4", "Cost: 1,500"), lore(owner, 11));

        click(owner, 11, ClickType.LEFT);
        assertEquals("You can't afford this.", name(owner, 11));
        assertEquals(3, farm.getRadius());
        assertEquals(100, MemoryEconomy.balance(owner.getUniqueId()));

        MemoryEconomy.setBalance(owner.getUniqueId(), 2000);
        click(owner, 11, ClickType.LEFT);
        assertEquals(4, farm.getRadius());
        click(owner, 11, ClickType.LEFT);
        assertEquals("This is the last level.", name(owner, 11));
        assertEquals(4, farm.getRadius());
        assertEquals(500, MemoryEconomy.balance(owner.getUniqueId()));

        // Slot 15 of the upgrades menu raises the storage slots, here to 18.
        click(owner, 15, ClickType.LEFT);
        assertEquals(18, farm.getStorageSlots());
    }

    @Test
    void farmListOpensTheFarmMenuWhichPausesPublishesAndLeadsToCropsAndFuel() {
        Player owner = farmer("Hub");
        // Both admin permissions are needed for the "admin list" command used below.
        server.setPermission(owner.getUniqueId(), "betterfarming.admin.command", true);
        server.setPermission(owner.getUniqueId(), "betterfarming.admin.command.list", true);
        FarmImpl gone = farm(owner, 1200, 1000);
        FarmImpl farm = farm(owner, 1220, 1000);
        // The list orders farms by id, so the farm that will be deleted sits in slot 0 and the
        // kept one in slot 1.
        assertTrue(gone.getID() < farm.getID(), "the list shows the farms by id");

        command(owner, "betterfarming admin list Hub");
        tick(2);
        assertEquals("Farms", title(owner));
        assertEquals("crop", name(owner, 1));
        gone.delete(null, FarmBreakEvent.Reason.PLAYER);
        tick(1);
        // Clicking a deleted farm only refreshes the list, so the kept farm moves to slot 0 and
        // slot 1 empties. The second click then opens that farm's menu.
        click(owner, 0, ClickType.LEFT);
        assertEquals("Farms", title(owner), "a farm that no longer exists only leaves the list");
        assertNull(item(owner, 1));
        click(owner, 0, ClickType.LEFT);
        assertEquals("Farm", title(owner));

        // Slot 15 toggles the manual pause on and off, and slot 16 publishes the farm.
        click(owner, 15, ClickType.LEFT);
        assertEquals(FarmStatus.PAUSED_MANUALLY, farm.getStatus());
        assertEquals(List.of("Status: paused manually"), lore(owner, 15));
        click(owner, 15, ClickType.LEFT);
        assertNotEquals(FarmStatus.PAUSED_MANUALLY, farm.getStatus());
        click(owner, 16, ClickType.LEFT);
        assertTrue(farm.hasFlag(FarmFlag.PUBLIC));

        Player stranger = farmer("Stranger");
        // The stranger opens the menu as both viewer and target user. Their click on slot 16 is
        // refused and leaves the PUBLIC flag as it was.
        new FarmMenu(user(stranger), user(stranger), farm).open();
        click(stranger, 16, ClickType.LEFT);
        assertEquals("You may not do this on this farm.", name(stranger, 16));
        assertTrue(farm.hasFlag(FarmFlag.PUBLIC));

        click(owner, 14, ClickType.LEFT);
        assertEquals("Crops", title(owner));
        assertEquals("Wheat", name(owner, 0));
        assertEquals("Carrots", name(owner, 1));

        // The menu is reopened because the crops menu is still open.
        new FarmMenu(user(owner), user(owner), farm).open();
        click(owner, 12, ClickType.LEFT);
        assertEquals("Farm fuel", title(owner));
        Inventory top = owner.getOpenInventory().getTopInventory();
        // 192 coal and 2 dirt go in. Each coal adds 10 minutes, so 192 coal would give 32 hours,
        // but the lore shows the 24-hour maximum (86400 seconds). That cap uses 144 coal and
        // returns 48.
        for (int slot = 0; slot < 3; slot++) {
            top.setItem(slot, new ItemStack(Material.COAL, 64));
        }
        top.setItem(3, new ItemStack(Material.DIRT, 2));
        click(owner, 4, ClickType.LEFT);
        tick(2);
        assertEquals("With these items: 24 hours, 0 minutes", lore(owner, 22).get(1));
        // Slots 1-35 are filled with stone, leaving only slot 0 free. The 48 returned coal fit
        // there, and the dirt does not fit, so it is dropped in the world.
        for (int slot = 1; slot < 36; slot++) {
            owner.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        click(owner, 26, ClickType.LEFT);
        assertEquals("Accepted fuel", title(owner));
        assertEquals(List.of("Adds 10 minutes, 0 seconds"), lore(owner, 0));
        assertEquals(86400, farm.getFuelTime(), "credited up to the type's maximum");
        assertEquals(48, owner.getInventory().all(Material.COAL).values().stream().mapToInt(ItemStack::getAmount).sum());
        assertTrue(world.getEntitiesByClass(Item.class).stream().anyMatch(drop -> drop.getItemStack().getType() == Material.DIRT), "what does not fit is dropped");
    }

    @Test
    void membersAreTrustedByChatWithinTheLimitGivenRolesAndUntrusted() {
        Player owner = farmer("Lord");
        // The betterfarming.members.1 permission allows one member, so the second add below is
        // refused.
        server.setPermission(owner.getUniqueId(), "betterfarming.members.1", true);
        Player friend = join("Friend");
        FarmImpl farm = farm(owner, 1300, 1000);

        new FarmMenu(user(owner), user(owner), farm).open();
        click(owner, 13, ClickType.LEFT);
        assertEquals("Members", title(owner));
        // Slot 49 asks for a name in chat. After the chat line and a few ticks, the Members menu
        // is back with the friend in slot 0.
        click(owner, 49, ClickType.LEFT);
        server.chat(owner, "Friend");
        tick(3);
        assertEquals("Members", title(owner));
        assertEquals("Friend", name(owner, 0));
        assertTrue(farm.isMember(friend.getUniqueId()));

        click(owner, 49, ClickType.LEFT);
        assertEquals("This farm has the most members it may have.", name(owner, 49));
        // A left click on a member promotes them to trusted, and a right click removes them and
        // empties their slot.
        click(owner, 0, ClickType.LEFT);
        assertTrue(farm.isTrustedMember(friend.getUniqueId()));
        assertEquals("Role: trusted", lore(owner, 0).get(0));
        click(owner, 0, ClickType.RIGHT);
        assertFalse(farm.isMember(friend.getUniqueId()));
        assertNull(item(owner, 0));
    }

    /**
     * Joins a player and grants betterfarming.total.10 before any farm is placed for them.
     */
    private static Player farmer(String name) {
        Player player = join(name);
        server.setPermission(player.getUniqueId(), "betterfarming.total.10", true);
        return player;
    }

    private static FarmImpl farm(Player owner, int x, int z) {
        // Creates a crop farm item owned by the player. The placement is then simulated with the
        // hay block already set and the replaced state kept. The inventory is cleared so the item
        // does not linger. After 60 ticks the farm is looked up at the placed block.
        ItemStack item = plugin.getVersion().createFarmItem(plugin.getFarmConfig().getFarmType("crop"), owner.getUniqueId(), 2, 10, 9, 0);
        Block block = world.getBlockAt(x, 4, z);
        BlockState replaced = block.getState();
        block.setType(Material.HAY_BLOCK);
        owner.getInventory().setItemInMainHand(item);
        server.getPluginManager().callEvent(new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), item, owner, true, EquipmentSlot.HAND));
        owner.getInventory().clear();
        tick(60);
        return BetterFarming.services.farmManager.getFarm(world, x, 4, z);
    }

    private static me.selsarel.betterfarming.farm.player.FarmUser user(Player player) {
        return BetterFarming.services.farmManager.getFarmUser(player.getUniqueId());
    }

    private static void fill(FarmImpl farm, int stacks) {
        List<DropItem> drops = new ArrayList<>();
        // Each stack is tied to the first entry of the farm type's wheat drop table, so every
        // stack is a full 64 wheat.
        for (int i = 0; i < stacks; i++) {
            drops.add(new DropItem(farm.farmType.dropTables.get(Material.WHEAT).entries.get(0), new ItemStack(Material.WHEAT, 64)));
        }
        farm.addToStorage(drops, false);
    }

    private static int stored(FarmImpl farm) {
        return farm.getStorage().stream().mapToInt(ItemStack::getAmount).sum();
    }

    private static void withdrawn() {
        // A withdrawal made by a menu click is only visible one tick later.
        tick(1);
    }

    private static void interact(Player player, FarmImpl farm, Action action) {
        // The player clicks the farm's center block with an empty hand.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, null, farm.center.toLocation().getBlock(), BlockFace.UP, EquipmentSlot.HAND));
    }

    private static void click(Player player, int raw, ClickType type) {
        InventoryView view = player.getOpenInventory();
        // The slot type is taken from the view for the raw slot. The action is always PICKUP_ALL,
        // so the menus must tell clicks apart by their ClickType.
        server.getPluginManager().callEvent(new InventoryClickEvent(view, view.getSlotType(raw), raw, type, InventoryAction.PICKUP_ALL));
    }

    private static ItemStack item(Player player, int raw) {
        return player.getOpenInventory().getItem(raw);
    }

    private static String title(Player player) {
        return ChatColor.stripColor(player.getOpenInventory().getTitle());
    }

    private static String name(Player player, int raw) {
        // This throws if the slot is empty, so it is only used on slots that hold an item.
        return ChatColor.stripColor(item(player, raw).getItemMeta().getDisplayName());
    }

    private static List<String> lore(Player player, int raw) {
        return item(player, raw).getItemMeta().getLore().stream().map(ChatColor::stripColor).toList();
    }
}
