// Stand-in for the Bukkit server API (not the real server): the console that plays the server for the plug-in, reading lines from standard input.
package org.bukkit.console;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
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
import org.bukkit.boss.BossBar;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.SimplePlayer;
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
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.util.Vector;

public final class Console {
    private static final String HELP = String.join("\n",
            "Lines (a player is named by its name; x y z are block coordinates of the current world):",
            "  help | stop                          this list | disable the plug-in and exit (also at end of input)",
            "  cmd <command line>                   the console runs a command; a line starting with / does too",
            "  join <player> | quit <player>        a player joins / leaves",
            "  op <player> [true|false]             makes a player op (or not)",
            "  perm <player> <permission> [true|false|unset]",
            "  money <player> <amount> | balance <player>   sets / shows a player's money",
            "  as <player> <command line>           the player types a command (/ optional)",
            "  chat <player> <text>                 the player chats",
            "  give <player> <material> [amount]    puts items into the player's inventory",
            "  hold <player> <slot 0-8>             selects the hotbar slot of the main hand",
            "  place <player> <x> <y> <z> [material]   places the item in hand (or gives and holds the material first)",
            "  break <player> <x> <y> <z>           left click, then breaks the block",
            "  left|right <player> <x> <y> <z>      clicks a block",
            "  hit|interact <player> <x> <y> <z>|<entity id>   hits / right-clicks the nearest entity there",
            "  sneak <player> [on|off]",
            "  tp <player> <x> <y> <z>",
            "  click <player> <raw slot> [left|right|shift|shift_right|key <0-8>|drop]   clicks a slot of the open view",
            "  close <player>                       closes the open menu",
            "  tick [n] | wait <seconds>            runs n ticks at once / ticks in real time (20 a second)",
            "  load|unload <chunk x> <chunk z>      loads / unloads a chunk",
            "  world [name]                         shows / switches to (creating a flat) world",
            "  setblock <x> <y> <z> <material>      sets a block without events",
            "  explode <x> <y> <z> <power>          an explosion (BlockExplodeEvent)",
            "  inv <player> | menu <player> | sent <player> [clear] | bars <player>",
            "  block <x> <y> <z> | entities | plugins | status",
            "  tab <player|console> <partial command line>   the completions");

    private final Server server;
    private World world;
    private boolean running = true;

    private Console(Server server, World world) {
        this.server = server;
        this.world = world;
    }

    /** Arguments: names of other plug-ins to install first (e.g. Lands), --no-economy to leave the economy provider out. */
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
        if (economy) installEconomy();
        ClassLoader loader = Console.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new Problem("No plugin.yml on the class path");
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            Plugin plugin = server.loadPlugin(description, loader);
            server.getPluginManager().enablePlugin(plugin);
        }
        server.getScheduler().tick();
        server.getScheduler().awaitAsync(2000);
        Console console = new Console(server, world);
        console.print("Ready. Type help for the lines.");
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        String line;
        while (console.running && (line = reader.readLine()) != null) {
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) continue;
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

    /** The economy provider: a stand-in plug-in registering the in-memory economy (stubs/economy) as the service. */
    private static void installEconomy() {
        Plugin provider = StandInPlugin.install("Economy");
        server().getServicesManager().register(me.selsarel.betterfarming.internal.api.economy.Economy.class,
                new economy.MemoryEconomy(provider), provider, ServicePriority.Normal);
    }

    private static Server server() { return org.bukkit.Bukkit.getServer(); }

    private void print(String line) { server.print(line); }


    private void handle(String line) {
        if (line.startsWith("/")) {
            runCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        String[] a = line.trim().split("\\s+");
        String rest = a.length > 1 ? line.substring(line.indexOf(a[1], a[0].length())) : "";
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "help" -> print(HELP);
            case "stop", "exit" -> running = false;
            case "cmd" -> runCommand(server.getConsoleSender(), rest);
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
            case "money" -> {
                need(a, 3);
                Player p = player(a, 1);
                economy.MemoryEconomy.setBalance(p.getUniqueId(), Double.parseDouble(a[2]));
                print(p.getName() + " has " + economy.MemoryEconomy.balance(p.getUniqueId()));
            }
            case "balance" -> {
                Player p = player(a, 1);
                print(p.getName() + " has " + economy.MemoryEconomy.balance(p.getUniqueId()));
            }
            case "as" -> {
                need(a, 3);
                String cmd = rest.substring(rest.indexOf(a[2], a[1].length()));
                runCommand(player(a, 1), cmd.startsWith("/") ? cmd.substring(1) : cmd);
            }
            case "chat" -> {
                need(a, 3);
                player(a, 1).chat(rest.substring(rest.indexOf(a[2], a[1].length())));
            }
            case "give" -> give(player(a, 1), material(a, 2), a.length > 3 ? Integer.parseInt(a[3]) : 1);
            case "hold" -> {
                need(a, 3);
                player(a, 1).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
            }
            case "place" -> place(player(a, 1), block(a, 2), a.length > 5 ? material(a, 5) : null);
            case "break" -> breakBlock(player(a, 1), block(a, 2));
            case "left" -> interact(player(a, 1), block(a, 2), Action.LEFT_CLICK_BLOCK);
            case "right" -> interact(player(a, 1), block(a, 2), Action.RIGHT_CLICK_BLOCK);
            case "hit" -> hit(player(a, 1), entity(a, 2));
            case "interact" -> interactEntity(player(a, 1), entity(a, 2));
            case "sneak" -> {
                Player p = player(a, 1);
                p.setSneaking(a.length < 3 || a[2].equalsIgnoreCase("on") || a[2].equalsIgnoreCase("true"));
                print(p.getName() + (p.isSneaking() ? " sneaks" : " stands"));
            }
            case "tp" -> {
                Player p = player(a, 1);
                Block b = block(a, 2);
                p.teleport(new Location(b.getWorld(), b.getX() + 0.5, b.getY(), b.getZ() + 0.5));
            }
            case "click" -> click(player(a, 1), a);
            case "close" -> player(a, 1).closeInventory();
            case "tick" -> {
                long n = a.length > 1 ? Long.parseLong(a[1]) : 1;
                server.getScheduler().tick(n);
                server.getScheduler().awaitAsync(2000);
                print("Tick " + server.getScheduler().getCurrentTick());
            }
            case "wait" -> {
                need(a, 2);
                long ticks = Math.round(Double.parseDouble(a[1]) * 20);
                for (long i = 0; i < ticks; i++) {
                    long start = System.nanoTime();
                    server.getScheduler().tick();
                    long sleep = 50 - (System.nanoTime() - start) / 1_000_000;
                    if (sleep > 0) sleepMillis(sleep);
                }
                server.getScheduler().awaitAsync(2000);
                print("Tick " + server.getScheduler().getCurrentTick());
            }
            case "load" -> {
                need(a, 3);
                world.loadChunk(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                print("Chunk " + a[1] + " " + a[2] + " loaded");
            }
            case "unload" -> {
                need(a, 3);
                boolean done = world.unloadChunk(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                print("Chunk " + a[1] + " " + a[2] + (done ? " unloaded" : " stays loaded (a player is in it)"));
            }
            case "world" -> {
                if (a.length > 1) world = server.createWorld(a[1]);
                print("World " + world.getName() + " (worlds: " + String.join(", ", server.getWorlds().stream().map(World::getName).toList()) + ")");
            }
            case "setblock" -> {
                Block b = block(a, 1);
                b.setType(material(a, 4));
                print(describe(b));
            }
            case "explode" -> {
                need(a, 5);
                Block b = block(a, 1);
                world.createExplosion(b.getLocation(), Float.parseFloat(a[4]));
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
            case "bars" -> {
                Player p = player(a, 1);
                List<BossBar> bars = server.getBossBarsOf(p);
                print(p.getName() + " sees " + bars.size() + " boss bar(s)");
                for (BossBar bar : bars) print("  " + ChatColor.stripColor(bar.toString()));
            }
            case "block" -> print(describe(block(a, 1)));
            case "entities" -> {
                List<Entity> list = world.getEntities();
                print(list.size() + " entit(ies) in " + world.getName());
                for (Entity e : list) print("  " + describe(e));
            }
            case "plugins" -> {
                for (Plugin p : server.getPluginManager().getPlugins()) print("  " + p.getDescription().getFullName() + (p.isEnabled() ? "" : " (disabled)"));
            }
            case "status" -> print("Tick " + server.getScheduler().getCurrentTick() + ", players " + server.getOnlinePlayers().size()
                    + ", loaded chunks of " + world.getName() + ": " + world.getLoadedChunks().length + ", pending tasks " + server.getScheduler().getPendingTasks().size());
            case "tab" -> {
                need(a, 3);
                String partial = line.substring(line.indexOf(a[2], a[0].length() + a[1].length() + 1));
                var sender = a[1].equalsIgnoreCase("console") ? server.getConsoleSender() : player(a, 1);
                print("Completions: " + server.tabComplete(sender, partial));
            }
            default -> runCommand(server.getConsoleSender(), line);
        }
    }

    private void runCommand(org.bukkit.command.CommandSender sender, String commandLine) {
        if (commandLine.isBlank()) throw new Problem("No command given");
        if (!server.dispatchCommand(sender, commandLine)) sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    private static void sleepMillis(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- argument parsing

    private static void need(String[] a, int count) {
        if (a.length < count) throw new Problem("Too few arguments; see help");
    }

    private Player player(String[] a, int index) {
        need(a, index + 1);
        Player p = server.getPlayerExact(a[index]);
        if (p == null) throw new Problem("No player online named " + a[index]);
        return p;
    }

    private static Material material(String[] a, int index) {
        need(a, index + 1);
        Material m = Material.matchMaterial(a[index]);
        if (m == null) throw new Problem("No material " + a[index]);
        return m;
    }

    private Block block(String[] a, int index) {
        need(a, index + 3);
        return world.getBlockAt(Integer.parseInt(a[index]), Integer.parseInt(a[index + 1]), Integer.parseInt(a[index + 2]));
    }

    /** By id (or the start of it), or the entity nearest to the middle of a block, within 2 blocks. */
    private Entity entity(String[] a, int index) {
        need(a, index + 1);
        if (a.length >= index + 3) {
            Block b = block(a, index);
            Location center = b.getLocation().add(0.5, 0, 0.5);
            Entity best = null;
            for (Entity e : world.getNearbyEntities(center, 2, 2, 2, e -> !(e instanceof Player))) {
                if (best == null || e.getLocation().distanceSquared(center) < best.getLocation().distanceSquared(center)) best = e;
            }
            if (best == null) throw new Problem("No entity near " + b.getX() + " " + b.getY() + " " + b.getZ());
            return best;
        }
        for (Entity e : world.getEntities()) {
            if (e.getUniqueId().toString().startsWith(a[index])) return e;
        }
        throw new Problem("No entity with id " + a[index]);
    }

    // ---- player actions

    private void give(Player p, Material material, int amount) {
        if (!material.isItem()) throw new Problem(material + " is not an item");
        Map<Integer, ItemStack> rest = p.getInventory().addItem(new ItemStack(material, amount));
        print("Gave " + p.getName() + " " + amount + " " + material + (rest.isEmpty() ? "" : " (" + rest.get(0).getAmount() + " did not fit)"));
    }

    private static ItemStack hand(Player p) {
        ItemStack item = p.getInventory().getItemInMainHand();
        return item == null || item.getType().isAir() ? null : item;
    }

    /** The block an item puts into the world. */
    private static Material blockOf(Material item) {
        return switch (item) {
            case WHEAT_SEEDS -> Material.WHEAT;
            case CARROT -> Material.CARROTS;
            case POTATO -> Material.POTATOES;
            case BEETROOT_SEEDS -> Material.BEETROOTS;
            case MELON_SEEDS -> Material.MELON_STEM;
            case PUMPKIN_SEEDS -> Material.PUMPKIN_STEM;
            case COCOA_BEANS -> Material.COCOA;
            case SWEET_BERRIES -> Material.SWEET_BERRY_BUSH;
            case TORCHFLOWER_SEEDS -> Material.TORCHFLOWER_CROP;
            case PITCHER_POD -> Material.PITCHER_CROP;
            case REDSTONE -> Material.REDSTONE_WIRE;
            default -> item.isBlock() ? item : null;
        };
    }

    private PlayerInteractEvent interact(Player p, Block block, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(p, action, hand(p), block, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        print(p.getName() + " " + (action == Action.LEFT_CLICK_BLOCK ? "left" : "right") + "-clicked " + describe(block) + (event.isCancelled() ? " (cancelled)" : ""));
        return event;
    }

    /** Right click on the block below, then the item in hand goes into the block: BlockPlaceEvent (undone when cancelled). */
    private void place(Player p, Block target, Material material) {
        if (material != null) {
            ItemStack held = hand(p);
            if (held == null || held.getType() != material) {
                Map<Integer, ItemStack> rest = p.getInventory().addItem(new ItemStack(material));
                if (!rest.isEmpty()) throw new Problem(p.getName() + "'s inventory is full");
                int slot = p.getInventory().first(material);
                if (slot > 8) {
                    ItemStack moved = p.getInventory().getItem(slot);
                    ItemStack there = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
                    p.getInventory().setItem(p.getInventory().getHeldItemSlot(), moved);
                    p.getInventory().setItem(slot, there);
                } else {
                    p.getInventory().setHeldItemSlot(slot);
                }
            }
        }
        ItemStack item = hand(p);
        if (item == null) throw new Problem(p.getName() + " holds nothing");
        Block against = target.getRelative(BlockFace.DOWN);
        PlayerInteractEvent click = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, item, against, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(click);
        if (click.useItemInHand() == org.bukkit.event.Event.Result.DENY) {
            print(p.getName() + " right-clicked " + describe(against) + " (cancelled, nothing placed)");
            return;
        }
        if (item.getType() == Material.WATER_BUCKET || item.getType() == Material.LAVA_BUCKET) {
            PlayerBucketEmptyEvent event = new PlayerBucketEmptyEvent(p, target, against, BlockFace.UP, item.getType(), item, EquipmentSlot.HAND);
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                print(p.getName() + " could not empty the bucket at " + describe(target));
                return;
            }
            target.setType(item.getType() == Material.WATER_BUCKET ? Material.WATER : Material.LAVA);
            p.getInventory().setItemInMainHand(new ItemStack(Material.BUCKET));
            print(p.getName() + " emptied the bucket: " + describe(target));
            return;
        }
        Material type = blockOf(item.getType());
        if (type == null) throw new Problem(item.getType() + " cannot be placed");
        if (!target.getType().isAir() && target.getType() != Material.WATER && target.getType() != Material.GRASS) {
            throw new Problem("The block at " + target.getX() + " " + target.getY() + " " + target.getZ() + " is " + target.getType());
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

    /** A left click first (the player starts breaking), then BlockBreakEvent; the block drops its item when allowed. */
    private void breakBlock(Player p, Block block) {
        PlayerInteractEvent click = interact(p, block, Action.LEFT_CLICK_BLOCK);
        if (click.useInteractedBlock() == org.bukkit.event.Event.Result.DENY) return;
        if (block.getType().isAir()) throw new Problem("Nothing to break at " + block.getX() + " " + block.getY() + " " + block.getZ());
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            print(p.getName() + " could not break " + describe(block) + " (cancelled)");
            return;
        }
        Material was = block.getType();
        Collection<ItemStack> drops = event.isDropItems() ? block.getDrops() : List.of();
        if (block.getState() instanceof Container c) {
            for (ItemStack i : c.getInventory().getContents()) {
                if (i != null) block.getWorld().dropItemNaturally(block.getLocation(), i);
            }
        }
        block.setType(Material.AIR);
        for (ItemStack drop : drops) block.getWorld().dropItemNaturally(block.getLocation(), drop);
        print(p.getName() + " broke " + was + " at " + block.getX() + " " + block.getY() + " " + block.getZ());
    }

    private void hit(Player p, Entity target) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(p, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1.0);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            print(p.getName() + " hit " + describe(target) + " (cancelled)");
            return;
        }
        if (target instanceof ArmorStand stand) {
            Location loc = stand.getLocation();
            stand.remove();
            world.dropItemNaturally(loc, new ItemStack(Material.ARMOR_STAND));
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack i = stand.getEquipment().getItem(slot);
                if (i != null && !i.getType().isAir()) world.dropItemNaturally(loc, i);
            }
            print(p.getName() + " broke the armor stand " + stand.getUniqueId());
        } else {
            print(p.getName() + " hit " + describe(target));
        }
    }

    private void interactEntity(Player p, Entity target) {
        Location at = target.getLocation();
        Vector position = new Vector(0, 1, 0);
        PlayerInteractAtEntityEvent event = new PlayerInteractAtEntityEvent(p, target, position, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            print(p.getName() + " right-clicked " + describe(target) + " (cancelled)");
            return;
        }
        if (target instanceof ArmorStand stand) {
            ItemStack held = hand(p);
            ItemStack standItem = stand.getEquipment().getItemInMainHand();
            PlayerArmorStandManipulateEvent m = new PlayerArmorStandManipulateEvent(p, stand, held == null ? new ItemStack(Material.AIR, 0) : held, standItem, EquipmentSlot.HAND, EquipmentSlot.HAND);
            server.getPluginManager().callEvent(m);
            if (m.isCancelled()) {
                print(p.getName() + " could not take or give the armor stand's item (cancelled)");
                return;
            }
            stand.getEquipment().setItemInMainHand(held);
            p.getInventory().setItemInMainHand(standItem.getType().isAir() ? null : standItem);
            print(p.getName() + " swapped hand items with the armor stand at " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
        } else {
            print(p.getName() + " right-clicked " + describe(target));
        }
    }

    /** InventoryClickEvent with the action the click would do; when not cancelled, the action is done. */
    private void click(Player p, String[] a) {
        need(a, 3);
        InventoryView view = p.getOpenInventory();
        int raw = Integer.parseInt(a[2]);
        String kind = a.length > 3 ? a[3].toLowerCase(Locale.ROOT) : "left";
        ClickType type = switch (kind) {
            case "left" -> ClickType.LEFT;
            case "right" -> ClickType.RIGHT;
            case "shift", "shift_left" -> ClickType.SHIFT_LEFT;
            case "shift_right" -> ClickType.SHIFT_RIGHT;
            case "key", "number" -> ClickType.NUMBER_KEY;
            case "drop" -> ClickType.DROP;
            case "middle" -> ClickType.MIDDLE;
            case "double" -> ClickType.DOUBLE_CLICK;
            default -> throw new Problem("Unknown click " + kind);
        };
        int key = type == ClickType.NUMBER_KEY ? Integer.parseInt(a[4]) : -1;
        if (raw != InventoryView.OUTSIDE && (raw < 0 || raw >= view.countSlots())) {
            throw new Problem("Slot " + raw + " is outside the view (0-" + (view.countSlots() - 1) + ")");
        }
        ItemStack current = view.getItem(raw);
        ItemStack cursor = p.getItemOnCursor();
        boolean cursorEmpty = cursor == null || cursor.getType().isAir();
        InventoryAction action = switch (type) {
            case LEFT -> current == null ? (cursorEmpty ? InventoryAction.NOTHING : InventoryAction.PLACE_ALL)
                    : cursorEmpty ? InventoryAction.PICKUP_ALL : current.isSimilar(cursor) ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
            case RIGHT -> current == null ? (cursorEmpty ? InventoryAction.NOTHING : InventoryAction.PLACE_ONE)
                    : cursorEmpty ? InventoryAction.PICKUP_HALF : current.isSimilar(cursor) ? InventoryAction.PLACE_ONE : InventoryAction.SWAP_WITH_CURSOR;
            case SHIFT_LEFT, SHIFT_RIGHT -> current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
            case NUMBER_KEY -> InventoryAction.HOTBAR_SWAP;
            case DROP -> current == null ? InventoryAction.NOTHING : InventoryAction.DROP_ONE_SLOT;
            default -> InventoryAction.NOTHING;
        };
        InventoryClickEvent event = new InventoryClickEvent(view, view.getSlotType(raw), raw, type, action, key);
        server.getPluginManager().callEvent(event);
        print(p.getName() + " clicked slot " + raw + " (" + type + ", " + (current == null ? "empty" : describe(current)) + ")" + (event.isCancelled() ? " (cancelled)" : ""));
        if (event.isCancelled() || p.getOpenInventory() != view) return;
        apply(p, view, raw, action, key);
    }

    private void apply(Player p, InventoryView view, int raw, InventoryAction action, int key) {
        ItemStack current = view.getItem(raw);
        ItemStack cursor = p.getItemOnCursor();
        if (cursor != null && cursor.getType().isAir()) cursor = null;
        Inventory clicked = view.getInventory(raw);
        switch (action) {
            case PICKUP_ALL -> {
                p.setItemOnCursor(current);
                view.setItem(raw, null);
            }
            case PICKUP_HALF -> {
                int take = (current.getAmount() + 1) / 2;
                ItemStack c = current.clone();
                c.setAmount(take);
                p.setItemOnCursor(c);
                current.setAmount(current.getAmount() - take);
            }
            case PLACE_ALL, PLACE_ONE -> {
                if (cursor == null) return;
                int limit = Math.min(cursor.getMaxStackSize(), clicked.getMaxStackSize());
                int have = current == null ? 0 : current.getAmount();
                int move = Math.min(action == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount(), limit - have);
                if (move <= 0) return;
                ItemStack placed = cursor.clone();
                placed.setAmount(have + move);
                view.setItem(raw, placed);
                cursor.setAmount(cursor.getAmount() - move);
                p.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
            }
            case SWAP_WITH_CURSOR -> {
                view.setItem(raw, cursor);
                p.setItemOnCursor(current);
            }
            case MOVE_TO_OTHER_INVENTORY -> {
                if (current == null || view.getType() == InventoryType.CRAFTING) return;
                Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
                Map<Integer, ItemStack> rest = other.addItem(current.clone());
                view.setItem(raw, rest.isEmpty() ? null : rest.get(0));
            }
            case HOTBAR_SWAP -> {
                ItemStack hot = p.getInventory().getItem(key);
                p.getInventory().setItem(key, current);
                view.setItem(raw, hot);
            }
            case DROP_ONE_SLOT -> {
                ItemStack one = current.clone();
                one.setAmount(1);
                current.setAmount(current.getAmount() - 1);
                p.getWorld().dropItemNaturally(p.getLocation(), one);
            }
            default -> { }
        }
    }

    // ---- showing

    private void showInventory(Player p) {
        print(p.getName() + "'s inventory (hand: slot " + p.getInventory().getHeldItemSlot() + "):");
        ItemStack[] contents = p.getInventory().getContents();
        int shown = 0;
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null) continue;
            print("  " + i + ": " + describe(contents[i]));
            shown++;
        }
        if (shown == 0) print("  (empty)");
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
        for (int i = 0; i < top.getSize(); i++) {
            ItemStack item = top.getItem(i);
            if (item != null) print("  " + i + ": " + describe(item));
        }
    }

    private static String describe(ItemStack item) {
        StringBuilder sb = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) sb.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
            if (meta.hasLore()) {
                List<String> lore = new ArrayList<>();
                for (String l : meta.getLore()) lore.add(ChatColor.stripColor(l));
                sb.append(" lore ").append(lore);
            }
            if (meta.hasEnchants()) sb.append(" (glowing)");
            if (!meta.getPersistentDataContainer().isEmpty()) sb.append(" data ").append(meta.getPersistentDataContainer());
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
        StringBuilder sb = new StringBuilder(e.getType() + " " + e.getUniqueId() + String.format(" at %.1f %.1f %.1f", l.getX(), l.getY(), l.getZ()));
        if (e.getCustomName() != null) sb.append(" name \"").append(ChatColor.stripColor(e.getCustomName())).append('"').append(e.isCustomNameVisible() ? "" : " (hidden)");
        if (e instanceof ArmorStand s) {
            sb.append(s.isVisible() ? " visible" : " invisible");
            if (s.isMarker()) sb.append(" marker");
            List<String> worn = new ArrayList<>();
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack i = s.getEquipment().getItem(slot);
                if (i != null && !i.getType().isAir()) worn.add(slot + "=" + i.getType());
            }
            if (!worn.isEmpty()) sb.append(" wearing ").append(worn);
        } else if (e instanceof Item i) {
            sb.append(" item ").append(describe(i.getItemStack()));
        } else if (e instanceof Player p) {
            sb.append(" player ").append(p.getName());
        }
        return sb.toString();
    }

    /** A line the console cannot do; only its message is shown. */
    private static final class Problem extends RuntimeException {
        Problem(String message) {
            super(message, null, false, false);
        }
    }
}
