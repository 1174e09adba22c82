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
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.util.Vector;

public final class Console {
    private static final String HELP = String.join("\n",
            "Lines (a player is named by its name; x y z are block coordinates):",
            "  help | stop                          this list | disable the plug-in and exit (also at end of input)",
            "  cmd <command line>                   the console runs a command; a line starting with / or unknown here does too",
            "  join <player> | quit <player>        a player joins / leaves",
            "  op <player> [true|false] | perm <player> <permission> [true|false|unset]",
            "  money <player> <amount> | balance <player>   sets / shows a player's money",
            "  as <player> <command line> | chat <player> <text>   the player types a command (/ optional) / chats",
            "  give <player> <material> [amount]    puts items into the player's inventory",
            "  place <player> <x> <y> <z> [material]   places the item in hand (or the material, given first)",
            "  break <player> <x> <y> <z> | left|right <player> <x> <y> <z>   breaks / clicks a block",
            "  hit|interact <player> <x> <y> <z>    hits / right-clicks the nearest entity there",
            "  sneak <player> [on|off]",
            "  click <player> <raw slot> [left|right|shift] | close <player>   clicks a slot of / closes the open menu",
            "  tick [n] | load|unload <chunk x> <chunk z>",
            "  inv <player> | menu <player> | sent <player> [clear] | block <x> <y> <z>");

    private final Server server;
    private final World world;
    private boolean running = true;

    private Console(Server server, World world) {
        this.server = server;
        this.world = world;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        World world = server.createWorld("world");
        boolean economy = true;
        for (String arg : args) {
            if (arg.equals("--no-economy")) {
                economy = false;
            } else {
                StandInPlugin.install(arg);
                server.log("Installed stand-in plug-in " + arg);
            }
        }
        if (economy) {
            Plugin provider = StandInPlugin.install("Economy");
            server.getServicesManager().register(me.selsarel.betterfarming.internal.api.economy.Economy.class,
                    new economy.MemoryEconomy(provider), provider, ServicePriority.Normal);
        }
        ClassLoader loader = Console.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new Problem("No plugin.yml on the class path");
            server.getPluginManager().enablePlugin(server.loadPlugin(new PluginDescriptionFile(in), loader));
        }
        Console console = new Console(server, world);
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
        if (line.startsWith("/")) {
            runCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "help" -> print(HELP);
            case "stop" -> running = false;
            case "cmd" -> runCommand(server.getConsoleSender(), rest(line, 1));
            case "join" -> {
                need(a, 2);
                server.join(a[1]);
            }
            case "quit" -> server.quit(player(a, 1), "Disconnected");
            case "op" -> {
                Player p = player(a, 1);
                p.setOp(a.length < 3 || Boolean.parseBoolean(a[2]));
                print(p.getName() + (p.isOp() ? " is op" : " is not op"));
            }
            case "perm" -> {
                need(a, 3);
                Player p = player(a, 1);
                Boolean value = a.length < 4 || a[3].equalsIgnoreCase("true") ? Boolean.TRUE : a[3].equalsIgnoreCase("unset") ? null : Boolean.FALSE;
                server.setPermission(p.getUniqueId(), a[2], value);
                print(p.getName() + " " + a[2] + " = " + (value == null ? "unset" : value));
            }
            case "money", "balance" -> {
                Player p = player(a, 1);
                if (a[0].equalsIgnoreCase("money")) economy.MemoryEconomy.setBalance(p.getUniqueId(), Double.parseDouble(a[need(a, 3)]));
                print(p.getName() + " has " + economy.MemoryEconomy.balance(p.getUniqueId()));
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
                p.setSneaking(a.length < 3 || a[2].equalsIgnoreCase("on"));
                print(p.getName() + (p.isSneaking() ? " sneaks" : " stands"));
            }
            case "click" -> click(player(a, 1), a);
            case "close" -> player(a, 1).closeInventory();
            case "tick" -> tick(a.length > 1 ? Long.parseLong(a[1]) : 1);
            case "load" -> {
                world.loadChunk(Integer.parseInt(a[need(a, 3) - 2]), Integer.parseInt(a[2]));
                print("Chunk " + a[1] + " " + a[2] + " loaded");
            }
            case "unload" -> {
                boolean done = world.unloadChunk(Integer.parseInt(a[need(a, 3) - 2]), Integer.parseInt(a[2]));
                print("Chunk " + a[1] + " " + a[2] + (done ? " unloaded" : " stays loaded (a player is in it)"));
            }
            case "inv" -> showInventory(player(a, 1));
            case "menu" -> showMenu(player(a, 1));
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

    private void tick(long ticks) {
        server.getScheduler().tick(ticks);
        server.getScheduler().awaitAsync(2000);
        print("Tick " + server.getScheduler().getCurrentTick());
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
        need(parts, index + 1);
        return parts[index];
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
        Block b = block(a, index);
        Location center = b.getLocation().add(0.5, 0, 0.5);
        Entity best = null;
        for (Entity e : world.getNearbyEntities(center, 2, 2, 2, e -> !(e instanceof Player))) {
            if (best == null || e.getLocation().distanceSquared(center) < best.getLocation().distanceSquared(center)) best = e;
        }
        if (best == null) throw new Problem("No entity near " + b.getX() + " " + b.getY() + " " + b.getZ());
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

    private static Material blockOf(Material item) {
        return switch (item) {
            case WHEAT_SEEDS -> Material.WHEAT;
            case CARROT -> Material.CARROTS;
            case WATER_BUCKET -> Material.WATER;
            case LAVA_BUCKET -> Material.LAVA;
            default -> item.isBlock() ? item : null;
        };
    }

    private PlayerInteractEvent interact(Player p, Block block, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(p, action, hand(p), block, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        print(p.getName() + " " + (action == Action.LEFT_CLICK_BLOCK ? "left" : "right") + "-clicked " + describe(block) + (event.isCancelled() ? " (cancelled)" : ""));
        return event;
    }

    private void place(Player p, Block target, Material material) {
        PlayerInventory inventory = p.getInventory();
        if (material != null && (hand(p) == null || hand(p).getType() != material)) {
            if (!inventory.addItem(new ItemStack(material)).isEmpty()) throw new Problem(p.getName() + "'s inventory is full");
            int slot = inventory.first(material);
            if (slot > 8) {
                ItemStack there = inventory.getItem(inventory.getHeldItemSlot());
                inventory.setItem(inventory.getHeldItemSlot(), inventory.getItem(slot));
                inventory.setItem(slot, there);
            } else {
                inventory.setHeldItemSlot(slot);
            }
        }
        ItemStack item = hand(p);
        if (item == null) throw new Problem(p.getName() + " holds nothing");
        Block against = target.getRelative(BlockFace.DOWN);
        PlayerInteractEvent click = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, item, against, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(click);
        if (click.useItemInHand() == Event.Result.DENY) {
            print(p.getName() + " right-clicked " + describe(against) + " (cancelled, nothing placed)");
            return;
        }
        Material type = blockOf(item.getType());
        if (type == null) throw new Problem(item.getType() + " cannot be placed");
        if (!target.getType().isAir() && target.getType() != Material.WATER && target.getType() != Material.GRASS) {
            throw new Problem("The block at " + target.getX() + " " + target.getY() + " " + target.getZ() + " is " + target.getType());
        }
        if (type == Material.WATER || type == Material.LAVA) {
            if (cancelled(new PlayerBucketEmptyEvent(p, target, against, BlockFace.UP, item.getType(), item, EquipmentSlot.HAND), p.getName() + " could not empty the bucket at " + describe(target))) return;
            target.setType(type);
            inventory.setItemInMainHand(new ItemStack(Material.BUCKET));
            print(p.getName() + " emptied the bucket: " + describe(target));
            return;
        }
        BlockState replaced = target.getState();
        target.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(target, replaced, against, item, p, true, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || !event.canBuild()) {
            replaced.update(true);
            print(p.getName() + " could not place " + type + " (cancelled): " + describe(target));
            return;
        }
        item.setAmount(item.getAmount() - 1);
        print(p.getName() + " placed " + describe(target));
    }

    private void breakBlock(Player p, Block block) {
        if (interact(p, block, Action.LEFT_CLICK_BLOCK).useInteractedBlock() == Event.Result.DENY) return;
        Material was = block.getType();
        if (was.isAir()) throw new Problem("Nothing to break at " + block.getX() + " " + block.getY() + " " + block.getZ());
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        if (cancelled(event, p.getName() + " could not break " + describe(block))) return;
        List<ItemStack> drops = new ArrayList<>(event.isDropItems() ? block.getDrops() : List.of());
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
        if (cancelled(new EntityDamageByEntityEvent(p, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1.0), p.getName() + " hit " + describe(target))) return;
        if (target instanceof ArmorStand stand) {
            Location loc = stand.getLocation();
            stand.remove();
            world.dropItemNaturally(loc, new ItemStack(Material.ARMOR_STAND));
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack i = stand.getEquipment().getItem(slot);
                if (i != null && !i.getType().isAir()) world.dropItemNaturally(loc, i);
            }
            print(p.getName() + " broke the armor stand");
        } else {
            print(p.getName() + " hit " + describe(target));
        }
    }

    private void interactEntity(Player p, Entity target) {
        PlayerInteractAtEntityEvent event = new PlayerInteractAtEntityEvent(p, target, new Vector(0, 1, 0), EquipmentSlot.HAND);
        if (cancelled(event, p.getName() + " right-clicked " + describe(target))) return;
        if (target instanceof ArmorStand stand) {
            ItemStack held = hand(p);
            ItemStack standItem = stand.getEquipment().getItemInMainHand();
            PlayerArmorStandManipulateEvent m = new PlayerArmorStandManipulateEvent(p, stand, held == null ? new ItemStack(Material.AIR, 0) : held, standItem, EquipmentSlot.HAND, EquipmentSlot.HAND);
            if (cancelled(m, p.getName() + " could not take or give the armor stand's item")) return;
            stand.getEquipment().setItemInMainHand(held);
            p.getInventory().setItemInMainHand(standItem.getType().isAir() ? null : standItem);
            print(p.getName() + " swapped hand items with " + describe(stand));
        } else {
            print(p.getName() + " right-clicked " + describe(target));
        }
    }

    private void click(Player p, String[] a) {
        InventoryView view = p.getOpenInventory();
        int raw = Integer.parseInt(a[need(a, 3)]);
        ClickType type = switch (a.length > 3 ? a[3].toLowerCase(Locale.ROOT) : "left") {
            case "left" -> ClickType.LEFT;
            case "right" -> ClickType.RIGHT;
            case "shift" -> ClickType.SHIFT_LEFT;
            default -> throw new Problem("Unknown click " + a[3]);
        };
        if (raw < 0 || raw >= view.countSlots()) throw new Problem("Slot " + raw + " is outside the view (0-" + (view.countSlots() - 1) + ")");
        ItemStack current = view.getItem(raw);
        ItemStack cursor = p.getItemOnCursor();
        if (cursor != null && cursor.getType().isAir()) cursor = null;
        boolean similar = current != null && current.isSimilar(cursor);
        InventoryAction action = current == null ? (cursor == null || type == ClickType.SHIFT_LEFT ? InventoryAction.NOTHING
                : type == ClickType.LEFT ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_ONE)
                : type == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY
                : cursor == null ? (type == ClickType.LEFT ? InventoryAction.PICKUP_ALL : InventoryAction.PICKUP_HALF)
                : !similar ? InventoryAction.SWAP_WITH_CURSOR : type == ClickType.LEFT ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_ONE;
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
                int take = (current.getAmount() + 1) / 2;
                ItemStack c = current.clone();
                c.setAmount(take);
                p.setItemOnCursor(c);
                current.setAmount(current.getAmount() - take);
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
                if (view.getType() == InventoryType.CRAFTING) return;
                Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
                Map<Integer, ItemStack> rest = other.addItem(current.clone());
                view.setItem(raw, rest.isEmpty() ? null : rest.get(0));
            }
            default -> { }
        }
    }

    private void showInventory(Player p) {
        print(p.getName() + "'s inventory (hand: slot " + p.getInventory().getHeldItemSlot() + "):");
        if (!showItems(p.getInventory())) print("  (empty)");
        ItemStack cursor = p.getItemOnCursor();
        if (cursor != null && !cursor.getType().isAir()) print("  cursor: " + describe(cursor));
    }

    private void showMenu(Player p) {
        InventoryView view = p.getOpenInventory();
        if (view.getType() == InventoryType.CRAFTING) {
            print(p.getName() + " has no menu open");
            return;
        }
        Inventory top = view.getTopInventory();
        print(p.getName() + "'s menu '" + ChatColor.stripColor(view.getTitle()) + "' (" + top.getSize() + " slots; the player's inventory follows from raw slot " + top.getSize() + "):");
        showItems(top);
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
        StringBuilder sb = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) sb.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
            if (meta.hasLore()) sb.append(" lore ").append(meta.getLore().stream().map(ChatColor::stripColor).toList());
        }
        return sb.toString();
    }

    private static String describe(Block block) {
        StringBuilder sb = new StringBuilder(block.getBlockData().getAsString() + " at " + block.getX() + " " + block.getY() + " " + block.getZ());
        if (block.getState() instanceof Container c) {
            List<String> items = new ArrayList<>();
            for (ItemStack i : c.getInventory().getContents()) {
                if (i != null) items.add(describe(i));
            }
            sb.append(" holding ").append(items.isEmpty() ? "nothing" : items.toString());
        }
        return sb.toString();
    }

    private static String describe(Entity e) {
        Location l = e.getLocation();
        String name = e.getCustomName() == null ? "" : " \"" + ChatColor.stripColor(e.getCustomName()) + '"';
        return e.getType() + name + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
    }

    private static final class Problem extends RuntimeException {
        Problem(String message) {
            super(message, null, false, false);
        }
    }
}
