/*
 * Exercises the /betterfarming command on the simulated server inherited from TestServer. Players
 * join, get permissions and an in-memory economy balance, and run commands; each test then reads
 * the last chat line or the captured console output. The purchase flow is checked from the price
 * quote through confirmation, charging and delivery, including limits set by numbered permissions
 * and the admin inventory listing. Console-only admin commands, rolling back a failed config
 * reload, and permission-filtered tab completion are also covered.
 */
package me.selsarel.betterfarming.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import economy.MemoryEconomy;
import me.selsarel.betterfarming.TestServer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandsTest extends TestServer {

    @Test
    void getAsksToConfirmThenChargesAndGivesTheItems() {
        SimplePlayer player = join("Buyer");
        // Granting total.5 allows up to five farms; with no total or type permission the purchase
        // is refused, as the next test shows.
        server.setPermission(player.getUniqueId(), "betterfarming.total.5", true);
        MemoryEconomy.setBalance(player.getUniqueId(), 5000);

        // With no arguments the command quotes the default type at amount 1 and asks for a confirm
        // token, and the balance is left untouched until it is confirmed.
        command(player, "betterfarming get");
        assertEquals("This costs 1,000. Type /betterfarming get crop 1 confirm to confirm.", last(player), "the default type");
        assertEquals(5000, MemoryEconomy.balance(player.getUniqueId()));

        // Two crop farms at 1,000 each cost 2,000, so 5000 - 2000 = 3000 remains and both items
        // stack in slot 0.
        command(player, "betterfarming get crop 2 confirm");
        assertEquals("You bought a Crop farm for 2,000.", last(player));
        assertEquals(3000, MemoryEconomy.balance(player.getUniqueId()));
        ItemStack item = player.getInventory().getItem(0);
        assertEquals(2, item.getAmount());
        assertEquals("crop", plugin.getFarmConfig().getFarmType(item).id);

        // 9 × 1,000 = 9,000 is more than the 3,000 balance, so nothing is charged.
        command(player, "betterfarming get crop 9 confirm");
        assertEquals("You can't afford this. It costs 9,000.", last(player));
        assertEquals(3000, MemoryEconomy.balance(player.getUniqueId()));
        command(player, "betterfarming get nope");
        assertEquals("Unknown farm type nope. Types: crop, tree", last(player));
        command(player, "betterfarming get crop x");
        assertEquals("x is not a number.", last(player));

        // Fills all 36 main and hotbar slots so the bought item cannot be added and has to be
        // dropped as an entity.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        command(player, "betterfarming get tree 1 confirm");
        // The balance goes 3000 - 2500 = 500, and the dropped farm item is found among the world's
        // item entities by its farm type.
        assertEquals("You bought a Tree farm for 2,500. Your inventory is full, so it was dropped at your feet.", last(player));
        assertEquals(500, MemoryEconomy.balance(player.getUniqueId()));
        assertTrue(world.getEntitiesByClass(Item.class).stream().anyMatch(drop -> plugin.getFarmConfig().getFarmType(drop.getItemStack()) != null));
    }

    @Test
    void permissionLimitsCountTheOwnedFarms() {
        SimplePlayer player = join("Limited");
        MemoryEconomy.setBalance(player.getUniqueId(), 100000);

        // No betterfarming.total.<number> permission is set yet, so the total limit reported is 0.
        command(player, "betterfarming get crop 1 confirm");
        assertEquals("You can't have more than 0 farms. (betterfarming.total.<number>)", last(player));
        server.setPermission(player.getUniqueId(), "betterfarming.crop.1", true);
        command(player, "betterfarming get crop 1 confirm");
        assertEquals("You bought a Crop farm for 1,000.", last(player), "without a total limit the type limit decides");

        // Placing the bought item makes it an owned farm, so the player's crop farm count reaches
        // the crop limit of 1.
        place(player, world.getBlockAt(-300, 4, -300));
        command(player, "betterfarming get crop 1 confirm");
        assertEquals("You can't have more than 1 Crop farms. (betterfarming.crop.<number>)", last(player));
        // The one placed farm already meets total.1, so even a farm of the other type is refused.
        server.setPermission(player.getUniqueId(), "betterfarming.total.1", true);
        command(player, "betterfarming get tree 1 confirm");
        assertEquals("You can't have more than 1 farms. (betterfarming.total.<number>)", last(player));
        // With both total.1 and total.4 granted, 4 applies; the balance goes 100000 - 1000 - 2500
        // = 96500.
        server.setPermission(player.getUniqueId(), "betterfarming.total.4", true);
        command(player, "betterfarming get tree 1 confirm");
        assertEquals("You bought a Tree farm for 2,500.", last(player), "the highest number counts");
        assertEquals(96500, MemoryEconomy.balance(player.getUniqueId()));

        player.setOp(true);
        command(player, "betterfarming admin list Limited");
        // The list view opens on a later tick, so two ticks pass before the open inventory is
        // checked.
        tick(2);
        assertEquals("Farms", ChatColor.stripColor(player.getOpenInventory().getTitle()));
        // The first slot shows the placed crop farm as a hay block item.
        assertEquals(Material.HAY_BLOCK, player.getOpenInventory().getTopInventory().getItem(0).getType());
        command(player, "betterfarming admin list Nobody");
        assertEquals("Player Nobody was not found.", last(player));
    }

    @Test
    void adminCommandsRunFromTheConsole() throws IOException {
        SimplePlayer target = join("Receiver");
        // The trailing numbers are levels, which the crop type turns into the radius, interval and
        // storage values checked in the lore below.
        assertTrue(console("betterfarming admin give Receiver crop 3 3 2").contains("You successfully gave 3 farm item(s) to player Receiver."));
        assertEquals("You received 3 Crop farm item(s).", last(target));
        ItemStack item = target.getInventory().getItem(0);
        assertEquals(3, item.getAmount());
        // Joins the lore lines with | and strips colour codes so the substring checks don't depend
        // on formatting.
        String lore = ChatColor.stripColor(String.join("|", item.getItemMeta().getLore()));
        assertTrue(lore.contains("Radius: 4") && lore.contains("Interval: 8") && lore.contains("Storage: 9"), lore);

        assertTrue(console("betterfarming admin give Nobody crop 1").contains("Player Nobody is not online."));
        // Leaving out the amount prints the usage line.
        assertTrue(console("betterfarming admin give Receiver crop").contains("Usage: /betterfarming admin give <player> <type> <amount> [level-RADIUS]"));
        assertTrue(console("betterfarming get").contains("This command can only be used by players."));
        assertTrue(console("betterfarming admin save").contains("All data has been saved."));
        assertTrue(console("betterfarming admin info").contains("BetterFarming v1.0.0"));
        assertTrue(console("betterfarming admin migratedb sqlite").contains("You're already using SQLite."));

        // a farms.yml that fails to read keeps the types in use; a good one is taken
        Path farms = plugin.getDataFolder().toPath().resolve("farms.yml");
        // Keeps the file text so each edit below can be reverted; the last write and reload
        // restore the original types for the other tests that share this server.
        String original = Files.readString(farms);
        // CORP is a category the loader rejects, which makes the reload fail.
        Files.writeString(farms, original.replace("category: CROP", "category: CORP"));
        assertTrue(console("betterfarming admin reload").contains("Failed to reload"));
        // Two types are still loaded, so the previously active types stayed in use.
        assertTrue(console("betterfarming admin info").contains("farm types: 2"));
        // Changes the 1000 cost to 750, which the reload must pick up as the crop type's cost.
        Files.writeString(farms, original.replace("\n    cost: 1000", "\n    cost: 750"));
        assertTrue(console("betterfarming admin reload").contains("The configuration has been reloaded."));
        assertEquals(750, plugin.getFarmConfig().getFarmType("crop").cost);
        Files.writeString(farms, original);
        console("betterfarming admin reload");
    }

    @Test
    void playersRunAndCompleteOnlyWhatTheyMay() {
        SimplePlayer player = join("Tabber");
        // A player without op lacks the admin permission.
        command(player, "betterfarming admin give Tabber crop 1");
        assertEquals("You don't have permission to use this command.", last(player));
        // Only the subcommands the sender may run are offered, and the alias completes the same
        // way.
        assertEquals(List.of("get"), server.tabComplete(player, "betterfarming "));
        assertEquals(List.of("get"), server.tabComplete(player, "farm "), "the alias");
        assertEquals(List.of("crop"), server.tabComplete(player, "betterfarming get c"));

        player.setOp(true);
        // As op, all six admin subcommands are offered in this order.
        assertEquals(List.of("give", "save", "info", "reload", "list", "migratedb"), server.tabComplete(player, "betterfarming admin "));
        assertEquals(List.of("Tabber"), server.tabComplete(player, "betterfarming admin give Tab"));
        assertEquals(List.of("crop", "tree"), server.tabComplete(player, "betterfarming admin give Tabber "));
        assertEquals(List.of("sqlite", "mysql"), server.tabComplete(player, "betterfarming admin migratedb "));
        command(player, "betterfarming admin");
        // Bare admin prints a help listing, and its last line is the migratedb usage.
        assertTrue(player.getReceived().get(player.getReceived().size() - 1).contains("/betterfarming admin migratedb <database>"));
    }

    /**
     * Returns the newest chat message with colour codes stripped; it throws an index error if the
     * player has received nothing.
     */
    private static String last(SimplePlayer player) {
        List<String> lines = player.getReceived();
        return ChatColor.stripColor(lines.get(lines.size() - 1));
    }

    /**
     * Redirects server output into a buffer while the console runs the line, and returns all of
     * it; the finally block puts System.out back even if the command throws.
     */
    private static String console(String line) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        server.setOutput(new PrintStream(out, true));
        try {
            command(server.getConsoleSender(), line);
        } finally {
            server.setOutput(System.out);
        }
        return out.toString();
    }

    /**
     * Simulates the player putting the slot 0 item down as a hay block, with the block below as
     * the one placed against, then ticks once so work the plugin schedules for the next tick runs.
     */
    private static void place(SimplePlayer player, Block block) {
        ItemStack item = player.getInventory().getItem(0);
        BlockState replaced = block.getState();
        block.setType(Material.HAY_BLOCK);
        server.getPluginManager().callEvent(new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), item, player, true, EquipmentSlot.HAND));
        tick(1);
    }
}
