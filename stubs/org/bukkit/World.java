// Stand-in for the Bukkit server API (not the real server): a world holding block types, block data, container inventories, loaded chunks and entities.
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
import org.bukkit.entity.SimpleEntity;
import org.bukkit.entity.SimpleItem;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SimpleInventory;

public class World {
    public interface Generator {
        Material generate(int x, int y, int z);
    }

    public static final Generator FLAT = (x, y, z) -> y == 0 ? Material.BEDROCK : y < 3 ? Material.DIRT : y == 3 ? Material.GRASS_BLOCK : Material.AIR;

    private final Server server;
    private final String name;
    private final UUID uid;
    private final Generator generator;
    private final Map<Long, Material> types = new ConcurrentHashMap<>();
    private final Map<Long, BlockData> data = new ConcurrentHashMap<>();
    private final Map<Long, Inventory> containers = new ConcurrentHashMap<>();
    private final Map<Long, Chunk> chunks = new ConcurrentHashMap<>();
    private final Set<Long> loaded = ConcurrentHashMap.newKeySet();
    private final Set<Long> generated = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Entity> entities = Collections.synchronizedMap(new LinkedHashMap<>());
    private Location spawn;

    public World(Server server, String name, Generator generator) {
        this.server = server;
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes());
        this.generator = generator == null ? FLAT : generator;
        this.spawn = new Location(this, 0.5, getHighestBlockYAt(0, 0) + 1, 0.5);
    }

    public String getName() { return name; }
    public int getMinHeight() { return 0; }
    public int getMaxHeight() { return 320; }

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
        if (y < getMinHeight() || y >= getMaxHeight()) return Material.VOID_AIR;
        ensureLoaded(x >> 4, z >> 4);
        Material type = types.get(pos(x, y, z));
        return type != null ? type : generator.generate(x, y, z);
    }

    public void setType(int x, int y, int z, Material type) {
        if (!type.isBlock()) throw new IllegalArgumentException("Cannot set block to a non-block material: " + type);
        if (getType(x, y, z) == type) return;
        setBlockData(x, y, z, SimpleBlockData.of(type));
    }

    public BlockData getBlockData(int x, int y, int z) {
        Material type = getType(x, y, z);
        BlockData d = data.get(pos(x, y, z));
        if (d == null || d.getMaterial() != type) {
            d = SimpleBlockData.of(type);
            if (y >= getMinHeight() && y < getMaxHeight()) data.put(pos(x, y, z), d);
        }
        return d;
    }

    public void setBlockData(int x, int y, int z, BlockData blockData) {
        if (y < getMinHeight() || y >= getMaxHeight()) return;
        ensureLoaded(x >> 4, z >> 4);
        long p = pos(x, y, z);
        Material old = getType(x, y, z);
        types.put(p, blockData.getMaterial());
        data.put(p, blockData.clone());
        if (old != blockData.getMaterial()) containers.remove(p);
    }

    public boolean isContainer(Material type) {
        return containerType(type) != null;
    }

    private static InventoryType containerType(Material type) {
        String n = type.name();
        if (n.endsWith("SHULKER_BOX")) return InventoryType.SHULKER_BOX;
        return switch (n) {
            case "CHEST", "TRAPPED_CHEST" -> InventoryType.CHEST;
            case "BARREL" -> InventoryType.BARREL;
            case "HOPPER" -> InventoryType.HOPPER;
            case "DISPENSER" -> InventoryType.DISPENSER;
            case "DROPPER" -> InventoryType.DROPPER;
            case "FURNACE" -> InventoryType.FURNACE;
            case "BLAST_FURNACE" -> InventoryType.BLAST_FURNACE;
            case "SMOKER" -> InventoryType.SMOKER;
            default -> null;
        };
    }

    public Inventory getContainerInventory(Block block) {
        InventoryType type = containerType(block.getType());
        if (type == null) return null;
        return containers.computeIfAbsent(pos(block.getX(), block.getY(), block.getZ()),
                p -> new SimpleInventory(() -> (org.bukkit.inventory.InventoryHolder) BlockState.snapshot(block), type, type.getDefaultSize(), type.getDefaultTitle(), block.getLocation()));
    }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = getMaxHeight() - 1; y > getMinHeight(); y--) {
            if (!getType(x, y, z).isAir()) return y;
        }
        return getMinHeight();
    }

    public Chunk getChunkAt(int x, int z) {
        ensureLoaded(x, z);
        return chunk(x, z);
    }

    private Chunk chunk(int x, int z) { return chunks.computeIfAbsent(chunkKey(x, z), k -> new Chunk(this, x, z)); }

    public boolean isChunkLoaded(int x, int z) { return loaded.contains(chunkKey(x, z)); }

    public void loadChunk(int x, int z) { loadChunk(x, z, true); }

    public boolean loadChunk(int x, int z, boolean generate) {
        long key = chunkKey(x, z);
        if (loaded.contains(key)) return true;
        if (!generate && !generated.contains(key)) return false;
        boolean isNew = generated.add(key);
        loaded.add(key);
        server.getPluginManager().callEvent(new ChunkLoadEvent(chunk(x, z), isNew));
        return true;
    }

    private void ensureLoaded(int x, int z) {
        if (!loaded.contains(chunkKey(x, z))) loadChunk(x, z, true);
    }

    public boolean unloadChunk(int x, int z) { return unloadChunk(x, z, true); }

    public boolean unloadChunk(int x, int z, boolean save) {
        long key = chunkKey(x, z);
        if (!loaded.contains(key)) return true;
        for (Entity e : getEntitiesInChunk(x, z)) {
            if (e instanceof Player) return false;
        }
        server.getPluginManager().callEvent(new ChunkUnloadEvent(chunk(x, z), save));
        for (Entity e : getEntitiesInChunk(x, z)) {
            if (!e.isPersistent()) e.remove();
        }
        loaded.remove(key);
        return true;
    }

    public void addEntity(Entity entity) {
        Location l = entity.getLocation();
        ensureLoaded(l.getBlockX() >> 4, l.getBlockZ() >> 4);
        entities.put(entity.getUniqueId(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getUniqueId());
    }

    private boolean inLoadedChunk(Entity e) {
        Location l = e.getLocation();
        return isChunkLoaded(l.getBlockX() >> 4, l.getBlockZ() >> 4);
    }

    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<>();
        synchronized (entities) {
            for (Entity e : entities.values()) {
                if (inLoadedChunk(e)) list.add(e);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        List<T> list = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (cls.isInstance(e)) list.add((T) e);
        }
        return list;
    }

    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (e instanceof Player p && p.isOnline()) list.add(p);
        }
        return list;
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
        return getNearbyEntities(location, x, y, z, null);
    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<? super Entity> filter) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : getEntities()) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z && (filter == null || filter.test(e))) {
                list.add(e);
            }
        }
        return list;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Location loc = location.clone();
        loc.setWorld(this);
        Entity entity = switch (type) {
            case ARMOR_STAND -> new SimpleArmorStand(loc);
            case DROPPED_ITEM -> new SimpleItem(loc, new ItemStack(Material.STONE));
            case PLAYER -> throw new IllegalArgumentException("Cannot spawn a player");
            default -> new SimpleEntity(type, loc);
        };
        addEntity(entity);
        return entity;
    }

    public Item dropItem(Location location, ItemStack item) {
        Location loc = location.clone();
        loc.setWorld(this);
        SimpleItem entity = new SimpleItem(loc, item.clone());
        addEntity(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        return dropItem(location.clone().add(0.5, 0.5, 0.5), item);
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, x, y, z, count, offsetX, offsetY, offsetZ, 1, null);
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        particles.merge(particle, count, Integer::sum);
    }

    private final Map<Particle, Integer> particles = new ConcurrentHashMap<>();

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        for (Player p : getPlayers()) {
            if (p.getLocation().distanceSquared(location) <= 256 * Math.max(1, volume) * Math.max(1, volume)) {
                p.playSound(location, sound, volume, pitch);
            }
        }
    }

    public void playEffect(Location location, Effect effect, int data) {
        server.log("[World " + name + "] effect " + effect + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }

    public boolean createExplosion(Location location, float power) { return createExplosion(location, power, false, true); }

    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        server.log("[World " + name + "] explosion of power " + power + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
        if (power <= 0) return true;
        List<Block> blocks = new ArrayList<>();
        int r = (int) Math.ceil(power);
        Block center = getBlockAt(location);
        if (breakBlocks) {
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
        }
        BlockExplodeEvent event = new BlockExplodeEvent(center, blocks, 1F / power);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        for (Block b : event.blockList()) b.setType(Material.AIR);
        return true;
    }

    @Override
    public String toString() { return "World{name=" + name + "}"; }
}
