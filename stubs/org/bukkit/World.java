// Stand-in for the Bukkit server API (not the real server): a world holding block data, container inventories, loaded chunks and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.SimpleBlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.SimpleArmorStand;
import org.bukkit.entity.SimpleItem;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SimpleInventory;

public class World {
    private static final int MAX_HEIGHT = 320;

    private final Server server;
    private final String name;
    private final Map<Long, BlockData> blocks = new ConcurrentHashMap<>();
    private final Map<Long, Inventory> containers = new ConcurrentHashMap<>();
    private final Map<Long, Chunk> chunks = new ConcurrentHashMap<>();
    private final Set<Long> loaded = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Entity> entities = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Location spawn;

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
        this.spawn = new Location(this, 0.5, getHighestBlockYAt(0, 0) + 1, 0.5);
    }

    public String getName() { return name; }

    public Location getSpawnLocation() { return spawn.clone(); }

    private static long pos(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    private static long chunkKey(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }

    public Material getType(int x, int y, int z) {
        if (y < 0 || y >= MAX_HEIGHT) return Material.VOID_AIR;
        ensureLoaded(x >> 4, z >> 4);
        BlockData set = blocks.get(pos(x, y, z));
        // Blocks that were never set read as a fixed flat world: bedrock at y 0, dirt at 1 and 2,
        // grass at 3 and air above. The real server asks the world generator instead.
        return set != null ? set.getMaterial() : y == 0 ? Material.BEDROCK : y < 3 ? Material.DIRT : y == 3 ? Material.GRASS_BLOCK : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type) {
        if (!type.isBlock()) throw new IllegalArgumentException("Cannot set block to a non-block material: " + type);
        setBlockData(x, y, z, SimpleBlockData.of(type));
    }

    public BlockData getBlockData(int x, int y, int z) {
        Material type = getType(x, y, z);
        BlockData set = blocks.get(pos(x, y, z));
        return set != null && set.getMaterial() == type ? set : SimpleBlockData.of(type);
    }

    public void setBlockData(int x, int y, int z, BlockData blockData) {
        if (y < 0 || y >= MAX_HEIGHT) return;
        Material old = getType(x, y, z);
        blocks.put(pos(x, y, z), blockData.clone());
        if (old != blockData.getMaterial()) containers.remove(pos(x, y, z));
    }

    public boolean isContainer(Material type) { return containerType(type) != null; }

    private static InventoryType containerType(Material type) {
        return switch (type) {
            case CHEST, TRAPPED_CHEST -> InventoryType.CHEST;
            case HOPPER -> InventoryType.HOPPER;
            default -> null;
        };
    }

    public Inventory getContainerInventory(Block block) {
        InventoryType type = containerType(block.getType());
        if (type == null) return null;
        return containers.computeIfAbsent(pos(block.getX(), block.getY(), block.getZ()),
                p -> new SimpleInventory(() -> (InventoryHolder) BlockState.snapshot(block), type, type.getDefaultSize(), type.getDefaultTitle(), block.getLocation()));
    }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = MAX_HEIGHT - 1; y > 0; y--) {
            if (!getType(x, y, z).isAir()) return y;
        }
        return 0;
    }

    public Chunk getChunkAt(int x, int z) {
        ensureLoaded(x, z);
        return chunk(x, z);
    }

    private Chunk chunk(int x, int z) { return chunks.computeIfAbsent(chunkKey(x, z), k -> new Chunk(this, x, z)); }

    public boolean isChunkLoaded(int x, int z) { return loaded.contains(chunkKey(x, z)); }

    public void loadChunk(int x, int z) {
        // The load event always reports isNewChunk as false, while the real server reports true
        // for chunks it has just generated.
        if (loaded.add(chunkKey(x, z))) server.getPluginManager().callEvent(new ChunkLoadEvent(chunk(x, z), false));
    }

    private void ensureLoaded(int x, int z) {
        if (!isChunkLoaded(x, z)) loadChunk(x, z);
    }

    public boolean unloadChunk(int x, int z) {
        if (!isChunkLoaded(x, z)) return true;
        for (Entity e : getEntitiesInChunk(x, z)) {
            if (e instanceof Player) return false;
        }
        server.getPluginManager().callEvent(new ChunkUnloadEvent(chunk(x, z)));
        for (Entity e : getEntitiesInChunk(x, z)) {
            if (!e.isPersistent()) e.remove();
        }
        loaded.remove(chunkKey(x, z));
        return true;
    }

    public void addEntity(Entity entity) {
        Location l = entity.getLocation();
        ensureLoaded(l.getBlockX() >> 4, l.getBlockZ() >> 4);
        entities.put(entity.getUniqueId(), entity);
    }

    public void removeEntity(Entity entity) { entities.remove(entity.getUniqueId()); }

    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<>();
        synchronized (entities) {
            for (Entity e : entities.values()) {
                Location l = e.getLocation();
                if (isChunkLoaded(l.getBlockX() >> 4, l.getBlockZ() >> 4)) list.add(e);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return (Collection<T>) getNearbyEntities(spawn, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, cls::isInstance);
    }

    public List<Entity> getEntitiesInChunk(int x, int z) {
        List<Entity> list = new ArrayList<>();
        synchronized (entities) {
            for (Entity e : entities.values()) {
                Location l = e.getLocation();
                if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z) list.add(e);
            }
        }
        return list;
    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return getNearbyEntities(location, x, y, z, e -> true);
    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<? super Entity> filter) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : getEntities()) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z && filter.test(e)) {
                list.add(e);
            }
        }
        return list;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // Only armor stands can be spawned in this stub and any other type throws, unlike the real
        // server, which spawns any spawnable type.
        if (type != EntityType.ARMOR_STAND) throw new IllegalArgumentException("The stand-in spawns armor stands only");
        Location loc = location.clone();
        loc.setWorld(this);
        Entity entity = new SimpleArmorStand(loc);
        addEntity(entity);
        return entity;
    }

    public Item dropItem(Location location, ItemStack item) {
        Location loc = location.clone();
        loc.setWorld(this);
        SimpleItem entity = new SimpleItem(loc, item);
        addEntity(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // The drop lands at a fixed half-block offset on each axis, where the real server adds a
        // random offset inside the block.
        return dropItem(location.clone().add(0.5, 0.5, 0.5), item);
    }

    /**
     * The body is empty, so no particles are shown, unlike the real server, which sends them to
     * nearby players.
     */
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ) { }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        for (Entity e : getNearbyEntities(location, 16 * Math.max(1, volume), 16 * Math.max(1, volume), 16 * Math.max(1, volume), e -> e instanceof Player)) {
            ((Player) e).playSound(location, sound, volume, pitch);
        }
    }

    public void playEffect(Location location, Effect effect, int data) {
        // Only logs the effect, where the real server plays it for nearby players.
        server.log("[World " + name + "] effect " + effect + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }

    public boolean createExplosion(Location location, float power) {
        server.log("[World " + name + "] explosion of power " + power + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
        if (power <= 0) return true;
        List<Block> blocks = new ArrayList<>();
        int r = (int) Math.ceil(power);
        Block center = getBlockAt(location);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > power * power) continue;
                    Block b = center.getRelative(dx, dy, dz);
                    Material t = b.getType();
                    if (!t.isAir() && t != Material.BEDROCK && t != Material.OBSIDIAN && t != Material.WATER && t != Material.LAVA) blocks.add(b);
                }
            }
        }
        BlockExplodeEvent event = new BlockExplodeEvent(center, blocks, 1F / power);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // Unlike the real server, this explosion damages no entities, drops no items for the yield
        // and ignores blast resistance. It clears every block in the sphere except air, bedrock,
        // obsidian, water and lava.
        for (Block b : event.blockList()) b.setType(Material.AIR);
        return true;
    }

    @Override
    public String toString() { return "World{name=" + name + "}"; }
}
