// Stand-in for the Bukkit server API (not the real server): the console that plays the server for the plug-in, reading lines from standard input.
package org.bukkit.console;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import economy.MemoryEconomy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.Vector;

public final class Console {
    private static final String HELP = String.join("\n",
            "Lines (x y z: block coordinates):",
            "  help | stop (or end of input) | cmd <command line> (also a line starting with / or not known here)",
            "  join|quit <player> | op <player> [true|false] | perm <player> <permission> [true|false|unset]",
            "  money <player> <amount> | balance <player> | as <player> <command line> | chat <player> <text>",
            "  give <player> <material> [amount] | place <player> <x> <y> <z> [material] (else the item in hand)",
            "  break|left|right <player> <x> <y> <z> | hit|interact <player> <x> <y> <z>|<entity id> (nearest to the block)",
            "  sneak <player> [on|off] | click <player> <raw slot> [left|right|shift] | close <player>",
            "  tick [n] | load|unload <chunk x> <chunk z> | inv|menu <player> | sent <player> [clear] | block <x> <y> <z>");

    private final Server server;
    private final World world;
    private boolean running = true;

    private Console(Server server, World world) {
        this.server = server;
        this.world = world;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Console console = new Console(server, server.createWorld("world"));
        boolean economy = true;
        for (String arg : args) {
            if (arg.equals("--no-economy")) {
                economy = false;
            } else {
                StandInPlugin.install(arg);
                server.log("Installed stand-in plug-in " + arg);
            }
        }
        if (economy) MemoryEconomy.install();
        ClassLoader loader = Console.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new Problem("No plugin.yml on the class path");
            server.getPluginManager().enablePlugin(server.loadPlugin(new PluginDescriptionFile(in), loader));
        }
        console.tick(1);
        console.print("Ready. Type help for the lines.");
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        String line;
        while (console.running && (line = reader.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) console.print("> " + line);
            try {
                console.handle(line);
            } catch (Problem | NumberFormatException p) {
                console.print("[Console] " + p.getMessage());
            } catch (Throwable t) {
                server.getLogger().log(java.util.logging.Level.SEVERE, "Line failed: " + line, t);
            }
        }
        console.print("Stopping the server");
        server.shutdown();
        System.exit(0);
    }

    private void print(String line) { server.print(line); }

    private void handle(String line) {
        String[] a = line.split("\\s+");
        switch (line.startsWith("/") ? "/" : a[0].toLowerCase(Locale.ROOT)) {
            case "help" -> print(HELP);
            case "stop" -> running = false;
            case "/" -> runCommand(server.getConsoleSender(), line.substring(1));
            case "cmd" -> runCommand(server.getConsoleSender(), rest(line, 1));
            case "join" -> server.join(a[need(a, 2)]);
            case "quit" -> server.quit(player(a, 1), "Disconnected");
            case "op" -> {
                Player p = player(a, 1);
                p.setOp(a.length < 3 || Boolean.parseBoolean(a[2]));
                print(p.getName() + (p.isOp() ? " is op" : " is not op"));
            }
            case "perm" -> {
                Player p = player(a, 1);
                Boolean value = a.length < 4 || a[3].equalsIgnoreCase("true") ? Boolean.TRUE : a[3].equalsIgnoreCase("unset") ? null : Boolean.FALSE;
                server.setPermission(p.getUniqueId(), a[need(a, 3)], value);
                print(p.getName() + " " + a[2] + " = " + (value == null ? "unset" : value));
            }
            case "money", "balance" -> {
                Player p = player(a, 1);
                if (a[0].equalsIgnoreCase("money")) MemoryEconomy.setBalance(p.getUniqueId(), Double.parseDouble(a[need(a, 3)]));
                print(p.getName() + " has " + MemoryEconomy.balance(p.getUniqueId()));
            }
            case "as" -> {
                String command = rest(line, 2);
                runCommand(player(a, 1), command.startsWith("/") ? command.substring(1) : command);
            }
            case "chat" -> player(a, 1).chat(rest(line, 2));
            case "give" -> give(player(a, 1), material(a, 2), a.length > 3 ? Integer.parseInt(a[3]) : 1);
            case "place" -> place(player(a, 1), block(a, 2), a.length > 5 ? material(a, 5) : null);
            case "break" -> breakBlock(player(a, 1), block(a, 2));
            case "left" -> interact(player(a, 1), block(a, 2), Action.LEFT_CLICK_BLOCK);
            case "right" -> interact(player(a, 1), block(a, 2), Action.RIGHT_CLICK_BLOCK);
            case "hit" -> hit(player(a, 1), entity(a, 2));
            case "interact" -> interactEntity(player(a, 1), entity(a, 2));
            case "sneak" -> {
                Player p = player(a, 1);
                // Sneaking is set directly, so no PlayerToggleSneakEvent is fired as on a real
                // server.
                p.setSneaking(a.length < 3 || a[2].equalsIgnoreCase("on"));
                print(p.getName() + (p.isSneaking() ? " sneaks" : " stands"));
            }
            case "click" -> click(player(a, 1), Integer.parseInt(a[need(a, 3)]), a.length > 3 ? a[3].toLowerCase(Locale.ROOT) : "left");
            case "close" -> player(a, 1).closeInventory();
            case "tick" -> print("Tick " + tick(a.length > 1 ? Long.parseLong(a[1]) : 1));
            case "load" -> {
                world.loadChunk(Integer.parseInt(a[need(a, 3) - 1]), Integer.parseInt(a[2]));
                print("Chunk " + a[1] + " " + a[2] + " loaded");
            }
            case "unload" -> {
                boolean done = world.unloadChunk(Integer.parseInt(a[need(a, 3) - 1]), Integer.parseInt(a[2]));
                print("Chunk " + a[1] + " " + a[2] + (done ? " unloaded" : " stays loaded (a player is in it)"));
            }
            case "inv" -> {
                Player p = player(a, 1);
                print(p.getName() + "'s inventory (hand: slot 0):");
                if (!showItems(p.getInventory())) print("  (empty)");
                if (p.getItemOnCursor() != null && !p.getItemOnCursor().getType().isAir()) print("  cursor: " + describe(p.getItemOnCursor()));
            }
            case "menu" -> {
                Player p = player(a, 1);
                InventoryView view = p.getOpenInventory();
                Inventory top = view.getTopInventory();
                if (view.getType() == InventoryType.CRAFTING) {
                    print(p.getName() + " has no menu open");
                } else {
                    print(p.getName() + "'s menu '" + ChatColor.stripColor(view.getTitle()) + "' (" + top.getSize() + " slots; the player's inventory follows from raw slot " + top.getSize() + "):");
                    showItems(top);
                }
            }
            case "sent" -> {
                SimplePlayer p = (SimplePlayer) player(a, 1);
                List<String> lines = p.getReceived();
                print(p.getName() + " was sent " + lines.size() + " line(s):");
                for (String l : lines) print("  " + ChatColor.stripColor(l));
                if (a.length > 2 && a[2].equalsIgnoreCase("clear")) p.clearReceived();
            }
            case "block" -> print(describe(block(a, 1)));
            default -> runCommand(server.getConsoleSender(), line);
        }
    }

    private long tick(long ticks) {
        server.getScheduler().tick(ticks);
        server.getScheduler().awaitAsync(2000);
        return server.getScheduler().getCurrentTick();
    }

    private void runCommand(CommandSender sender, String commandLine) {
        if (commandLine.isBlank()) throw new Problem("No command given");
        if (!server.dispatchCommand(sender, commandLine)) sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    private boolean cancelled(Event event, String what) {
        server.getPluginManager().callEvent(event);
        boolean cancelled = ((Cancellable) event).isCancelled();
        if (cancelled) print(what + " (cancelled)");
        return cancelled;
    }

    private static int need(String[] a, int count) {
        if (a.length < count) throw new Problem("Too few arguments; see help");
        return count - 1;
    }

    private static String rest(String line, int index) {
        String[] parts = line.split("\\s+", index + 1);
        return parts[need(parts, index + 1)];
    }

    private Player player(String[] a, int index) {
        Player p = server.getPlayerExact(a[need(a, index + 1)]);
        if (p == null) throw new Problem("No player online named " + a[index]);
        return p;
    }

    private static Material material(String[] a, int index) {
        Material m = Material.matchMaterial(a[need(a, index + 1)]);
        if (m == null) throw new Problem("No material " + a[index]);
        return m;
    }

    private Block block(String[] a, int index) {
        need(a, index + 3);
        return world.getBlockAt(Integer.parseInt(a[index]), Integer.parseInt(a[index + 1]), Integer.parseInt(a[index + 2]));
    }

    private Entity entity(String[] a, int index) {
        if (a.length < index + 3) {
            for (Entity e : world.getEntities()) {
                if (e.getUniqueId().toString().startsWith(a[need(a, index + 1)])) return e;
            }
            throw new Problem("No entity with id " + a[index]);
        }
        Location center = block(a, index).getLocation().add(0.5, 0, 0.5);
        Entity best = null;
        for (Entity e : world.getNearbyEntities(center, 2, 2, 2, e -> !(e instanceof Player))) {
            if (best == null || e.getLocation().distanceSquared(center) < best.getLocation().distanceSquared(center)) best = e;
        }
        if (best == null) throw new Problem("No entity near " + a[index] + " " + a[index + 1] + " " + a[index + 2]);
        return best;
    }

    private void give(Player p, Material material, int amount) {
        if (!material.isItem()) throw new Problem(material + " is not an item");
        Map<Integer, ItemStack> rest = p.getInventory().addItem(new ItemStack(material, amount));
        print("Gave " + p.getName() + " " + amount + " " + material + (rest.isEmpty() ? "" : " (" + rest.get(0).getAmount() + " did not fit)"));
    }

    private static ItemStack hand(Player p) {
        ItemStack item = p.getInventory().getItemInMainHand();
        return item == null || item.getType().isAir() ? null : item;
    }

    private PlayerInteractEvent interact(Player p, Block block, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(p, action, hand(p), block, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        print(p.getName() + " " + (action == Action.LEFT_CLICK_BLOCK ? "left" : "right") + "-clicked " + describe(block) + (event.isCancelled() ? " (cancelled)" : ""));
        return event;
    }

    private void place(Player p, Block target, Material material) {
        ItemStack item = hand(p);
        if (material != null && (item == null || item.getType() != material)) {
            ItemStack held = item;
            p.getInventory().setItemInMainHand(new ItemStack(material));
            if (held != null) p.getInventory().addItem(held);
            item = hand(p);
        }
        if (item == null) throw new Problem(p.getName() + " holds nothing");
        // The block is always placed as if the player clicked the top face of the block below,
        // whatever side a real player would click.
        Block against = target.getRelative(BlockFace.DOWN);
        PlayerInteractEvent click = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, item, against, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(click);
        if (click.useItemInHand() == Event.Result.DENY) {
            print(p.getName() + " right-clicked " + describe(against) + " (cancelled, nothing placed)");
            return;
        }
        Material type = switch (item.getType()) {
            case WHEAT_SEEDS -> Material.WHEAT;
            case CARROT -> Material.CARROTS;
            case WATER_BUCKET -> Material.WATER;
            case LAVA_BUCKET -> Material.LAVA;
            default -> item.getType().isBlock() ? item.getType() : null;
        };
        if (type == null) throw new Problem(item.getType() + " cannot be placed");
        if (!target.getType().isAir() && target.getType() != Material.WATER && target.getType() != Material.GRASS) throw new Problem("The block there is " + target.getType());
        if (type == Material.WATER || type == Material.LAVA) {
            if (cancelled(new PlayerBucketEmptyEvent(p, target, against, BlockFace.UP, item.getType(), item, EquipmentSlot.HAND), p.getName() + " could not empty the bucket")) return;
            target.setType(type);
            p.getInventory().setItemInMainHand(new ItemStack(Material.BUCKET));
            print(p.getName() + " emptied the bucket: " + describe(target));
            return;
        }
        BlockState replaced = target.getState();
        target.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(target, replaced, against, item, p, true, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || !event.canBuild()) {
            replaced.update(true);
            print(p.getName() + " could not place " + type + " (cancelled)");
            return;
        }
        item.setAmount(item.getAmount() - 1);
        print(p.getName() + " placed " + describe(target));
    }

    private void breakBlock(Player p, Block block) {
        if (interact(p, block, Action.LEFT_CLICK_BLOCK).useInteractedBlock() == Event.Result.DENY) return;
        Material was = block.getType();
        if (was.isAir()) throw new Problem("Nothing to break there");
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        if (cancelled(event, p.getName() + " could not break " + describe(block))) return;
        // These drops ignore the event's isDropItems flag, which a real server honours, and no
        // BlockDropItemEvent is fired.
        List<ItemStack> drops = new ArrayList<>(block.getDrops());
        if (block.getState() instanceof Container c) {
            for (ItemStack i : c.getInventory().getContents()) {
                if (i != null) drops.add(i);
            }
        }
        block.setType(Material.AIR);
        for (ItemStack drop : drops) world.dropItemNaturally(block.getLocation(), drop);
        print(p.getName() + " broke " + was + " at " + block.getX() + " " + block.getY() + " " + block.getZ());
    }

    private void hit(Player p, Entity target) {
        // Damage is fixed at 1.0 whatever the player holds, where a real server derives it from
        // the weapon.
        if (cancelled(new EntityDamageByEntityEvent(p, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1.0), p.getName() + " hit " + describe(target))) return;
        print(p.getName() + " hit " + describe(target));
        // One hit removes an armor stand and drops its items here; on a real server in survival a
        // stand breaks only on a second hit soon after the first.
        if (target instanceof ArmorStand stand) {
            stand.remove();
            world.dropItemNaturally(stand.getLocation(), new ItemStack(Material.ARMOR_STAND));
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack i = stand.getEquipment().getItem(slot);
                if (i != null && !i.getType().isAir()) world.dropItemNaturally(stand.getLocation(), i);
            }
        }
    }

    private void interactEntity(Player p, Entity target) {
        if (cancelled(new PlayerInteractAtEntityEvent(p, target, new Vector(0, 1, 0), EquipmentSlot.HAND), p.getName() + " right-clicked " + describe(target))) return;
        print(p.getName() + " right-clicked " + describe(target));
        if (target instanceof ArmorStand stand) {
            ItemStack held = hand(p);
            ItemStack standItem = stand.getEquipment().getItemInMainHand();
            PlayerArmorStandManipulateEvent m = new PlayerArmorStandManipulateEvent(p, stand, held == null ? new ItemStack(Material.AIR, 0) : held, standItem, EquipmentSlot.HAND, EquipmentSlot.HAND);
            if (cancelled(m, p.getName() + " could not take or give the armor stand's item")) return;
            stand.getEquipment().setItemInMainHand(held);
            p.getInventory().setItemInMainHand(standItem.getType().isAir() ? null : standItem);
            print(p.getName() + " swapped hand items with the armor stand");
        }
    }

    private void click(Player p, int raw, String kind) {
        InventoryView view = p.getOpenInventory();
        ClickType type = switch (kind) {
            case "left" -> ClickType.LEFT;
            case "right" -> ClickType.RIGHT;
            case "shift" -> ClickType.SHIFT_LEFT;
            default -> throw new Problem("Unknown click " + kind);
        };
        if (raw < 0 || raw >= view.countSlots()) throw new Problem("Slot " + raw + " is outside the view (0-" + (view.countSlots() - 1) + ")");
        ItemStack current = view.getItem(raw);
        ItemStack cursor = p.getItemOnCursor();
        if (cursor != null && cursor.getType().isAir()) cursor = null;
        boolean left = type == ClickType.LEFT;
        // A real server reports PLACE_SOME when a left click can fit only part of a matching
        // cursor stack; here that case is PLACE_ALL and moves what fits.
        InventoryAction action = type == ClickType.SHIFT_LEFT ? (current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY)
                : cursor == null ? (current == null ? InventoryAction.NOTHING : left ? InventoryAction.PICKUP_ALL : InventoryAction.PICKUP_HALF)
                : current != null && !current.isSimilar(cursor) ? InventoryAction.SWAP_WITH_CURSOR : left ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_ONE;
        InventoryClickEvent event = new InventoryClickEvent(view, view.getSlotType(raw), raw, type, action);
        server.getPluginManager().callEvent(event);
        print(p.getName() + " clicked slot " + raw + " (" + type + ", " + (current == null ? "empty" : describe(current)) + ")" + (event.isCancelled() ? " (cancelled)" : ""));
        if (event.isCancelled() || p.getOpenInventory() != view) return;
        Inventory clicked = view.getInventory(raw);
        switch (action) {
            case PICKUP_ALL, SWAP_WITH_CURSOR -> {
                view.setItem(raw, cursor);
                p.setItemOnCursor(current);
            }
            case PICKUP_HALF -> {
                ItemStack half = current.clone();
                half.setAmount((current.getAmount() + 1) / 2);
                p.setItemOnCursor(half);
                current.setAmount(current.getAmount() - half.getAmount());
            }
            case PLACE_ALL, PLACE_ONE -> {
                int have = current == null ? 0 : current.getAmount();
                int move = Math.min(action == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount(), Math.min(cursor.getMaxStackSize(), clicked.getMaxStackSize()) - have);
                if (move <= 0) return;
                ItemStack placed = cursor.clone();
                placed.setAmount(have + move);
                view.setItem(raw, placed);
                cursor.setAmount(cursor.getAmount() - move);
                p.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
            }
            case MOVE_TO_OTHER_INVENTORY -> {
                // With no menu open a real server moves a shift-clicked item between hotbar and
                // main slots; here nothing moves, though the event has been fired.
                if (view.getType() == InventoryType.CRAFTING) return;
                Map<Integer, ItemStack> rest = (clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory()).addItem(current.clone());
                view.setItem(raw, rest.isEmpty() ? null : rest.get(0));
            }
            default -> { }
        }
    }

    private boolean showItems(Inventory inventory) {
        ItemStack[] contents = inventory.getContents();
        boolean any = false;
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null) continue;
            print("  " + i + ": " + describe(contents[i]));
            any = true;
        }
        return any;
    }

    private static String describe(ItemStack item) {
        String s = item.getType() + " x" + item.getAmount();
        ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
        if (meta != null && meta.hasDisplayName()) s += " \"" + ChatColor.stripColor(meta.getDisplayName()) + '"';
        if (meta != null && meta.hasLore()) s += " lore " + meta.getLore().stream().map(ChatColor::stripColor).toList();
        return s;
    }

    private static String describe(Block block) {
        String s = block.getBlockData().getAsString() + " at " + block.getX() + " " + block.getY() + " " + block.getZ();
        if (!(block.getState() instanceof Container c)) return s;
        List<String> items = new ArrayList<>();
        for (ItemStack i : c.getInventory().getContents()) {
            if (i != null) items.add(describe(i));
        }
        return s + " holding " + (items.isEmpty() ? "nothing" : items);
    }

    private static String describe(Entity e) {
        Location l = e.getLocation();
        return e.getType() + " " + e.getUniqueId() + (e.getCustomName() == null ? "" : " \"" + ChatColor.stripColor(e.getCustomName()) + '"') + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
    }

    private static final class Problem extends RuntimeException {
        Problem(String message) {
            super(message, null, false, false);
        }
    }
}
