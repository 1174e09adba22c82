/*
 * Models one placed farm: a protection box around a center block, its settings, fuel, item
 * storage, a crop grid and a lifecycle status, and keeps the world's indexes (tick queue, farm
 * store, database queue, farmland chunk table) in step with that status. Status changes go through
 * setStatus, which must run on the main thread for a farm still registered in its world.
 * computeStatus picks the status from manual pause, fuel, storage, owner presence and crops, and
 * scheduleStatusUpdate applies it on the scheduler at the center. Once the interval has passed,
 * tick runs harvest, which advances each crop, passes drops through an optional container handler
 * into storage and then uses up fuel, which can pause the farm. The crop table is built lazily by
 * scanCrops and cleared whenever a non-RUNNING status is set, and a dirty flag tracks unsaved
 * changes until save.
 */
package me.selsarel.betterfarming.farm2;

import com.google.common.collect.HashBasedTable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.common.api.storage.FarmView;
import me.selsarel.betterfarming.common.api.storage.ItemHandler;
import me.selsarel.betterfarming.common.api.location.FarmLocation;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.common.api.scheduler.RegionScheduler;
import me.selsarel.betterfarming.common.api.validation.Checks;
import me.selsarel.betterfarming.common.integration.hologram.HologramService;
import me.selsarel.betterfarming.common.integration.container.ItemHandlerFactory;
import me.selsarel.betterfarming.common.model.FarmBase;
import me.selsarel.betterfarming.common.platform.ServerType;
import me.selsarel.betterfarming.internal.util.ChunkGrouper;
import me.selsarel.betterfarming.core.event.EventBus;
import me.selsarel.betterfarming.core.util.TimeUtil;
import me.selsarel.betterfarming.common.persistence.record.FarmRecord;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.farm.Setting;
import me.selsarel.betterfarming.farm.Setting.SettingKey;
import me.selsarel.betterfarming.farm.crop.CropBlock;
import me.selsarel.betterfarming.farm.crop.DropTable;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farmworld.FarmData;
import me.selsarel.betterfarming.farmworld.FarmlandBlock;
import me.selsarel.betterfarming.farmworld.WorldFarms;
import me.selsarel.betterfarming.util.FarmUtils;
import me.selsarel.betterfarming.util.TimeUtils;
import me.selsarel.betterfarming.lands.LandsProtectionHook;
import me.selsarel.betterfarming.tasks.FarmlandManager;
import me.selsarel.betterfarming.task.farm.FarmTask;
import me.selsarel.betterfarming.api.enums.FarmFlag;
import me.selsarel.betterfarming.api.enums.ManagementFlag;
import me.selsarel.betterfarming.api.enums.RoleSetting;
import me.selsarel.betterfarming.api.events.FarmBreakEvent;
import me.selsarel.betterfarming.api.interfaces.farm.Farm;
import me.selsarel.betterfarming.api.interfaces.protection.FarmCoord;
import me.selsarel.betterfarming.api.interfaces.protection.FarmWorld;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockVector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Equality and hashCode both use only the numeric id, so two instances with the same id count as
 * one farm in sets and maps.
 */
public class FarmImpl extends FarmBase implements FarmView, FarmRecord, Farm, FarmData {
    public static final int TICKS_PER_SECOND = 20;
    /**
     * Matched by position with the replacements array in getHologramLines: {time} gets the
     * formatted fuel time and {type} the farm type's display name.
     */
    private static final String[] PLACEHOLDERS = new String[]{"{time}", "{type}"};
    public final WorldFarms farmWorld;
    public final BaseFarmLocation center;
    public final FarmCoord chunkCoord;
    public final FarmType farmType;
    /**
     * Written out by serializeFlags as a JSON array of flag ids; addFlag marks the farm dirty only
     * when the flag was not already present.
     */
    private final Set<FarmFlag> flags;
    private final int id;
    /**
     * Every multi-step change synchronizes on this list itself. Its entry count is capped by the
     * STORAGE setting in addToStorage.
     */
    private final List<DropItem> storage;
    private final Map<SettingKey, Setting> settings;
    @Nullable
    public UUID entityUuid;
    /**
     * Inclusive corners of the protection box. The constructor sets them, and updateSetting sets
     * them again whenever RADIUS changes.
     */
    public BlockVector minPoint;
    public BlockVector maxPoint;
    /**
     * Read by delete to decide whether a farm item is given back, and by updateSetting to decide
     * whether the farmland index and crops are refreshed.
     */
    public boolean active = false;
    public Entity armorStand;
    public long lastHologramTime;
    /**
     * Raised in harvestCrops for crops with a non-null stage, and reset to 0 each time a
     * non-RUNNING status is set.
     */
    protected int harvestCount = 0;
    /**
     * Time of the last harvest check, compared with the interval through TimeUtil.elapsedSince in
     * tick and getProgress.
     */
    protected long lastCheckTime;
    /**
     * While true, getProgress returns 1 without reading the clock. setStatus sets it and harvest
     * clears it.
     */
    protected boolean ready = true;
    /**
     * Keyed by block x, then block z, so each column holds at most one crop. Null means the area
     * has not been scanned yet, which computeStatus treats differently from an empty table.
     */
    protected HashBasedTable<Integer, Integer, CropBlock> crops = null;
    /**
     * Set when a pending task is attached; isStale measures from it.
     */
    private long attachTime;
    private FarmTask pendingTask;
    private long fuelTime;
    private boolean toggled = false;
    /**
     * Set once loadEntity has searched, so later calls skip the world lookup until clearEntity
     * resets it.
     */
    private boolean entityChecked = false;
    private FarmStatus status;
    /**
     * Time of the last save. compareTo orders farms by it, and the creation constructor sets it to
     * 0 so a new farm sorts before every saved one.
     */
    private long lastUpdate = System.currentTimeMillis();
    private boolean dirty;
    /**
     * Guards the delayed center check in setStatus so that at most one is queued at a time.
     */
    private boolean scheduled;

    public FarmImpl(FarmType farmType, int id, WorldFarms farmWorld, long fuelTime,
            BaseFarmLocation center,
            Map<SettingKey, Setting> configuration,
            @Nullable JsonArray trusted,
            @Nullable UUID uuid,
            List<DropItem> storage,
            Set<FarmFlag> flags,
            @Nullable UUID entityUuid,
            @NotNull FarmStatus status) {
        // The protection box and chunk coordinate below both depend on the radius setting, so the
        // type defaults are merged in before it is read.
        super(uuid, parseTrusted(trusted));

        this.entityUuid = entityUuid;
        this.farmType = farmType;

        this.id = id;
        this.flags = flags;
        this.farmWorld = farmWorld;
        this.center = center;
        this.settings = configuration;
        this.storage = storage;

        this.fuelTime = fuelTime;

        // Each setting the farm type defines but the given map lacks is created from the type's
        // default. The same map object becomes this.settings, so the caller's map also gains these
        // keys.
        for (SettingKey key : farmType.settings.keySet()) {
            if (configuration.containsKey(key)) {
                continue;
            }

            configuration.put(key, farmType.createSetting(key));
        }

        int centerX = center.x;
        int centerZ = center.z;
        int centerY = center.y;

        // Example: center x 100 and radius 5 give a box from x 95 to 105, eleven columns wide. The
        // y range comes from the two protection config values, not from the radius.
        int radius = getRadius();
        FarmingConfig config = FarmingConfig.getInstance();
        this.minPoint = new BlockVector(centerX - radius, centerY - config.getInt("farm.protection.y-minus"), centerZ - radius);
        this.maxPoint = new BlockVector(centerX + radius, centerY + config.getInt("farm.protection.y-plus"), centerZ + radius);

        // Shifting by 4 is floor division by 16, so x 100 is chunk 6 and x -1 is chunk -1.
        this.chunkCoord = new FarmCoord(centerX >> 4, centerZ >> 4);

        this.status = status;
    }

    public FarmImpl(FarmType farmType, WorldFarms farmWorld, BaseFarmLocation center, FarmUser owner, Map<SettingKey, Setting> configuration, long fuelTime) {
        // Builds a new farm with the database's next id, the owner's UUID, empty synchronized
        // storage, no flags, no trusted players, no known entity and RUNNING status.
        this(farmType, farmWorld.database.nextId(), farmWorld, fuelTime, center, configuration, null, owner.getUUID(), Collections.synchronizedList(new ArrayList<>()), new HashSet<>(), null, FarmStatus.RUNNING);
        // Placed after the delegated constructor so that a farm created by a player counts as
        // never saved when farms are ordered by compareTo.
        this.lastUpdate = 0;
    }

    /**
     * Positive amounts are added and mark the farm dirty. A farm paused for lack of fuel gets its
     * status recomputed, and a running farm gets its hologram redrawn so the time shown is
     * current. Negative amounts from consumeFuel are subtracted and clamped at zero without
     * marking dirty, so 30 plus -60 leaves 0.
     */
    public void addFuel(long amount) {
        this.fuelTime += amount;
        if (amount > 0) {
            if (this.status == FarmStatus.PAUSED_FUEL_EMPTY) {
                scheduleUpdate();
            } else if (this.status == FarmStatus.RUNNING) {
                showHologram(true);
            }

            markDirty();
        } else if (this.fuelTime < 0) {
            this.fuelTime = 0;
        }
    }

    public void addCrop(@NotNull ItemStack seed, @NotNull Block block) {
        // The crop type comes from the seed. A seed with no drop table in this farm type is
        // ignored.
        CropBlock crop = createCrop(seed, block);
        if (crop == null) {
            return;
        }

        if (this.crops == null) {
            // The table is created before the task is queued, so the task can put into it without
            // a null check.
            this.crops = HashBasedTable.create();
        }

        // The insertion runs later on the scheduler. If the column already has a crop, that crop
        // is kept and the new one is discarded.
        BetterFarmingPlugin.getPlugin().getScheduler().run(() -> {
            int x = block.getX();
            int z = block.getZ();

            if (getCrop(x, z) != null) {
                return;
            }

            this.crops.put(x, z, crop);

            // The first crop added after a pause for missing blocks triggers a status recompute,
            // which can restart the farm.
            if (this.status == FarmStatus.PAUSED_NO_BLOCKS) {
                scheduleUpdate();
            }
        });
    }

    /**
     * When process is true and a container handler exists, each item is passed through
     * handler.resolve and only the stacks it returns are stored; if it returns none, the method
     * returns true and storage is untouched. Returns false, and schedules a storage-full pause at
     * the center, when storage is full after the merge.
     */
    public boolean addToStorage(Collection<DropItem> items, boolean process) {
        if (process) {
            ItemHandler handler = getItemHandler();
            if (handler != null) {
                Collection<DropItem> processed = new ArrayList<>();

                for (DropItem dropItem : items) {
                    ItemStack is = handler.resolve(dropItem, true);
                    if (is == null) {
                        continue;
                    }

                    processed.add(new DropItem(dropItem.entry, is));
                }

                if (processed.isEmpty()) {
                    return true;
                }

                items = processed;
            }
        }

        synchronized (this.storage) {
            // Incoming stacks top up existing stacks of the same material first. Example with a
            // max stack size of 64: an existing 60 plus an incoming 10 fills that stack to 64 and
            // carries 6 on to the next stack of that material. Whatever is still left becomes a
            // new entry only if a slot is free; otherwise it is not stored.
            for (DropItem incoming : items) {
                int addAmount = incoming.getAmount();
                if (addAmount <= 0) {
                    // Zero or negative amounts are skipped entirely.
                    continue;
                }

                Material type = incoming.getType();
                boolean addItem = true;

                for (DropItem dropItem : this.storage) {
                    if (dropItem.getType() != type) {
                        continue;
                    }

                    int existing = dropItem.getAmount();
                    int space = type.getMaxStackSize() - existing;

                    if (space >= addAmount) {
                        dropItem.setAmount(existing + addAmount);
                        addItem = false;
                        break;
                    } else {
                        dropItem.setAmount(type.getMaxStackSize());
                        addAmount -= space;
                    }
                }

                if (addItem && this.storage.size() < getStorageSlots()) {
                    // only the part that did not fit into existing stacks is stored as a new stack
                    incoming.setAmount(addAmount);
                    this.storage.add(incoming);
                }
            }
        }

        if (isStorageFull()) {
            BetterFarmingPlugin.getPlugin().getScheduler().run(getCenter().toLocation(), () -> {
                setStatus(FarmStatus.PAUSED_STORAGE_FULL, false);
            });

            return false;
        }

        return true;
    }

    /**
     * Called repeatedly by the world's tick queue. It does nothing until the interval has passed
     * and while storage is full. Fuel is used only when harvest found crops, but the check time is
     * reset either way, so the next attempt waits another full interval.
     */
    public void tick() {
        if (TimeUtil.elapsedSince(this.lastCheckTime) < getInterval()) {
            return;
        }

        if (isStorageFull()) {
            return;
        }

        if (harvest()) {
            consumeFuel();
        }

        this.lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Checks run in this order: the PUBLIC flag for settings marked applyPublic, then the Lands
     * region check for region settings when that hook is enabled, then the trust-based check
     * inherited from the base class.
     */
    public boolean hasRolePermission(Player player, RoleSetting setting, boolean personalOnly) {
        if (setting.applyPublic && hasFlag(FarmFlag.PUBLIC)) {
            return true;
        }

        if (LandsProtectionHook.enabled && setting.region) {
            if (LandsProtectionHook.getInstance().isAllowed(player.getUniqueId(), this.center.toLocation(), false, true)) {
                return true;
            }
        }

        return hasActionPermission(player, setting, personalOnly);
    }

    /**
     * Same as hasRolePermission but without the PUBLIC shortcut.
     */
    public boolean hasManagementPermission(Player player, ManagementFlag flag, boolean personalOnly) {
        if (LandsProtectionHook.enabled && flag.region) {
            if (LandsProtectionHook.getInstance().isAllowed(player.getUniqueId(), this.center.toLocation(), false, true)) {
                return true;
            }
        }

        return hasManagementInfoPermission(player, flag, personalOnly);
    }

    /**
     * Runs only when forced or when the pending task has been attached long enough for isStale. If
     * neither an armor stand nor a configured farm block is at the center, the farm is deleted
     * with reason INVALID and false is returned. It inherits delete's main-thread requirement.
     */
    public boolean checkCenter(boolean forceCheck) {
        if (forceCheck || isStale()) {
            BetterFarmingPlugin.debug("Checking center. Farm: " + this.toString());

            loadEntity();

            if (this.armorStand == null && !this.farmWorld.database.farmBlocks.contains(this.center.toLocation().getBlock().getType())) {
                BetterFarmingPlugin.warn("Farm " + this + " is loaded, but block or armor stand does not exist anymore in the world. Deleting farm.");
                delete(null, FarmBreakEvent.Reason.INVALID);
                return false;
            }
        }

        return true;
    }

    /**
     * Forces the next loadEntity call to search the world again.
     */
    public void clearEntity() {
        this.entityChecked = false;
        this.armorStand = null;
    }

    public void clearCrops() {
        // Null rather than empty, so that ensureCrops and computeStatus rescan the area on the
        // next status computation.
        this.crops = null;
    }

    @Override
    public int compareTo(FarmRecord other) {
        return Long.compare(getLastUpdate(), other.getLastUpdate());
    }

    @Override
    public boolean delete(@Nullable Player breaker, FarmBreakEvent.Reason reason) {
        if (!Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("Must be called sync.");
        }

        BetterFarmingPlugin.debug("Deleting farm. Farm: " + this.toString());

        FarmUser actionUser = breaker == null ? null : BetterFarming.getInstance().userManager.getUser(breaker.getUniqueId());
        if (EventBus.post(new FarmBreakEvent(actionUser, this, reason))) {
            return false;
        }

        loadEntity();

        if (this.armorStand != null) {
            this.armorStand.remove();
        }

        FarmUser user = BetterFarming.getInstance().getDatabase().getUser(getOwner());
        if (user != null) {
            user.removeFarm(this.id);
        }

        BetterFarmingPlugin.getScheduler().schedule(getCenter().toLocation(), () -> {
            // Captured before active is cleared below, so the drop decision uses the state from
            // before the deletion.
            boolean wasActive = active;

            // The status is set while the farm is still in the world index, because setStatus
            // throws for a farm that is no longer registered; removeFarm comes after it.
            this.farmWorld.database.remove(this);
            setStatus(FarmStatus.PAUSED, true);
            this.farmWorld.removeFarm(this, true);

            active = false;

            // Invalid farms, inactive farms and farms whose chunk is unloaded are removed without
            // giving anything back.
            if (reason == FarmBreakEvent.Reason.INVALID || !wasActive || !isChunkLoaded()) {
                return;
            }

            boolean drop;

            // The field still holds the armor stand removed above, so armor stand farms always
            // drop. Block farms drop only if the center block is still a farm block, which is then
            // set to air.
            if (this.armorStand != null) {
                drop = true;
            } else {
                Block farmBlock = center.toLocation().getBlock();
                if (BetterFarming.getInstance().getDatabase().farmBlocks.contains(farmBlock.getType())) {
                    farmBlock.setType(Material.AIR);
                    drop = true;
                } else {
                    drop = false;
                }
            }

            if (drop) {
                UUID owner = getOwner();
                // The item carries the farm's current radius, interval, storage slots and
                // remaining fuel.
                ItemStack farmItem = BetterFarming.getInstance().getVersion().createFarmItem(farmType, owner, getRadius(), getInterval(), getStorageSlots(), getFuelTime());

                boolean full;

                if (breaker != null) {
                    // addItem returns the stacks that did not fit. Any leftover, or the lack of a
                    // breaker, drops the item one block above the center.
                    full = !breaker.getInventory().addItem(farmItem).isEmpty();

                    breaker.getWorld().playSound(breaker.getLocation(), Sound.BLOCK_ANVIL_DESTROY, 1F, 1F);
                } else {
                    full = true;
                }

                if (full) {
                    getWorldData().getWorld().dropItem(getCenter().toLocation().add(0, 1, 0), farmItem);
                }
            }

            if (breaker != null) {
                BetterFarmingPlugin.getPlugin().getMessages().send(breaker, "deleted", "{type}", this.farmType.displayName);
            }
        }, this.entityUuid == null ? 0 : 500, TimeUnit.MILLISECONDS);

        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FarmImpl)) {
            return false;
        }

        return ((FarmImpl) other).id == this.id;
    }

    public boolean isRegistered() {
        // Registered means the world's index still returns a farm for this id.
        return this.farmWorld.getFarm(this.id) != null;
    }

    public String serializeFlags() {
        // Returns null when there are no flags; otherwise, for example, two flags give a
        // two-element JSON array of their ids.
        if (this.flags.isEmpty()) {
            return null;
        }

        JsonArray array = new JsonArray();
        this.flags.forEach(flag -> array.add(flag.id));

        return array.toString();
    }

    /**
     * For each column of the box except the center, the search starts at the center's height and
     * climbs while the block is solid, stopping at the box top. Radius 1 gives 3 by 3 columns
     * minus the center, so eight blocks.
     */
    public Collection<Block> getBlocks() {
        World world = this.farmWorld.getWorld();

        int centerX = this.center.x;
        int centerZ = this.center.z;

        Collection<Block> blocks = new ArrayList<>();
        for (int x = this.minPoint.getBlockX(); x <= this.maxPoint.getX(); x++) {
            for (int z = this.minPoint.getBlockZ(); z <= this.maxPoint.getBlockZ(); z++) {
                if (x == centerX && z == centerZ) {
                    continue;
                }

                int y = this.center.y;
                Block block = world.getBlockAt(x, y, z);

                while (block.getType().isSolid() && y < this.maxPoint.getBlockY()) {
                    block = world.getBlockAt(x, ++y, z);
                }

                blocks.add(block);
            }
        }

        return blocks;
    }

    /**
     * Returns n points spaced evenly on a horizontal circle at the center's height. For n = 4 the
     * angles are 0, 90, 180 and 270 degrees. n = 0 yields an empty list.
     */
    public ArrayList<Location> circlePoints(Location center, double r, int n)
    {
        World world = center.getWorld();
        double slice = 2 * Math.PI / n;
        ArrayList<Location> locations = new ArrayList<>();

        for (int i = 0; i < n; i++)
        {
            double angle = slice * i;
            double x = center.getX() + (r * Math.cos(angle));
            double z = center.getZ() + (r * Math.sin(angle));
            locations.add(new Location(world, x, center.getY(), z));
        }

        return locations;
    }

    public FarmStatus getStatus() {
        return this.status;
    }

    public WorldFarms getWorldData() {
        return this.farmWorld;
    }

    @Override
    public long getFuelTime() {
        return this.fuelTime;
    }

    @Nullable
    public CropBlock findCrop(Block block) {
        DropTable drop = this.farmType.getTable(block);
        if (drop == null) {
            return null;
        }

        return new CropBlock(this, drop, block);
    }

    public CropBlock getCrop(int x, int z) {
        // Returns null both before the area is scanned and when the column has no crop.
        if (this.crops == null) {
            return null;
        }

        return this.crops.get(x, z);
    }

    @Nullable
    public CropBlock createCrop(ItemStack seed, Block block) {
        DropTable drop = this.farmType.getTable(seed, block);
        if (drop == null) {
            return null;
        }

        return new CropBlock(this, drop, block);
    }

    @Nullable
    public Collection<CropBlock> getCrops() {
        if (this.crops == null) {
            return null;
        }

        return this.crops.values();
    }

    @Override
    public int getID() {
        return this.id;
    }

    @Override
    public int getInterval() {
        return this.settings.get(SettingKey.INTERVAL).value;
    }

    public int getProgress() {
        // Integer division capped at 1: with an interval of 10, an elapsed 25 gives 2, capped to
        // 1, and an elapsed 5 gives 0. harvest passes the result as the number of growth rounds.
        return this.ready ? 1 : Math.min(1, TimeUtil.elapsedSince(this.lastCheckTime) / getInterval());
    }

    @Override
    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public Setting getSetting(SettingKey key) {
        return this.settings.get(key);
    }

    public Collection<SettingKey> getSettingKeys() {
        return this.settings.keySet();
    }

    public BaseFarmLocation getCenter() {
        return this.center;
    }

    @Override
    public BlockVector getMaxPoint() {
        return this.maxPoint;
    }

    @Override
    public BlockVector getMinPoint() {
        return this.minPoint;
    }

    @Override
    @Deprecated
    public Location getOrigin() {
        return getCenter().toLocation();
    }

    @Override
    public int getRadius() {
        return this.settings.get(SettingKey.RADIUS).value;
    }

    @Override
    public List<DropItem> getStorage() {
        return this.storage;
    }

    @Override
    public int getStorageSlots() {
        return this.settings.get(SettingKey.STORAGE).value;
    }

    public String getDatabaseTable() {
        // A world named world gives the table name world_farms.
        return this.farmWorld.getWorld().getName() + "_farms";
    }

    public int getIntervalTicks() {
        // Converts the INTERVAL setting to server ticks at 20 per second, so 5 becomes 100.
        return this.settings.get(SettingKey.INTERVAL).value * TICKS_PER_SECOND;
    }

    @Override
    public final @Nullable ItemHandler getItemHandler() {
        return ItemHandlerFactory.create(this.farmWorld.world, this.center.x, this.center.y, this.center.z, 1);
    }

    @Override
    public Set<UUID> getTrusted() {
        return this.trusted.keySet();
    }

    public int getHarvestCount() {
        return this.harvestCount;
    }

    public boolean hasFlag(FarmFlag flag) {
        return this.flags.contains(flag);
    }

    public boolean hasFuel() {
        // Farm types that do not consume fuel always count as fueled.
        return this.fuelTime > 0 || !farmType.consumesFuel;
    }

    public boolean hasCrops() {
        return this.crops != null && !this.crops.isEmpty();
    }

    @Override
    public boolean isDirty() {
        return this.dirty && isRegistered();
    }

    @Override
    public int hashCode() {
        return getID();
    }

    public boolean isFarmEntity(Entity entity) {
        // Only visible armor stands in the center column, at center height or one block above,
        // count as the farm's entity.
        if (entity instanceof ArmorStand as) {
            return as.isVisible() && isCenterLocation(entity.getLocation());
        }

        return false;
    }

    public boolean isCenterLocation(Location location) {
        return location.getBlockX() == this.center.x &&
                (location.getBlockY() == this.center.y || location.getBlockY() == this.center.y + 1) &&
                location.getBlockZ() == this.center.z;
    }

    @Override
    public boolean isChunkLoaded() {
        // Uses the chunk coordinate computed in the constructor.
        return this.farmWorld.getWorld().isChunkLoaded(this.chunkCoord.x, this.chunkCoord.z);
    }

    public boolean isCropMaterial(Material material) {
        return farmType.isCrop(material);
    }

    public boolean hasPendingTask() {
        return this.pendingTask != null;
    }

    @Deprecated
    public boolean isPublic() {
        return hasFlag(FarmFlag.PUBLIC);
    }

    @Override
    public boolean isStorageFull() {
        if (this.storage.size() < getStorageSlots()) {
            return false;
        }

        try {
            for (ItemStack stack : this.storage) {
                if (stack.getAmount() == stack.getMaxStackSize()) {
                    continue;
                }

                return false;
            }

            return true;
        } catch (ConcurrentModificationException ex) {
            return true;
        }
    }

    @Override
    public boolean isTrusted(UUID uuid) {
        return this.trusted.containsKey(uuid);
    }

    public JsonObject toJson() {
        // Maps each setting key's string form to its value.
        JsonObject object = new JsonObject();

        for (Map.Entry<SettingKey, Setting> entry : this.settings.entrySet()) {
            object.addProperty(entry.getKey().toString(), entry.getValue().value);
        }

        return object;
    }

    @Override
    public boolean unload(boolean saveFarm, boolean checkChunkLoad) {
        this.farmWorld.removeFarm(this, false);

        if (checkChunkLoad && !isChunkLoaded()) {
            return false;
        }

        if (saveFarm) {
            save();
        }

        scheduleStatusUpdate(true, false);

        if (saveFarm) {
            updateFarmland();
        }

        return true;
    }

    public void refreshCrops() {
        // Farmland is queued before the crop table is rebuilt from the world.
        updateFarmland();

        this.crops = scanCrops();
    }

    public void pause() {
        // Passes no permission, so a manually paused farm stays paused.
        setStatus(FarmStatus.PAUSED, false);
    }

    public boolean harvest() {
        // Returns false when there are no crops, so tick uses no fuel. Otherwise one harvest of
        // getProgress rounds runs and ready is cleared so the next progress comes from the clock.
        Collection<CropBlock> crops = getCrops();
        if (crops == null || crops.isEmpty()) {
            return false;
        }

        harvestCrops(crops, getProgress());
        this.ready = false;

        return true;
    }

    public void refreshStorage() {
        ItemHandler handler = getItemHandler();

        if (handler == null) {
            return;
        }

        // Storage is only re-resolved when the container has an empty slot. A full container
        // leaves the stored items as they are.
        if (handler.isFull()) {
            return;
        }

        // Entries the handler no longer resolves are dropped, so a change in size shows the
        // container took items and can end a storage-full pause.
        int before = this.storage.size();
        synchronized (this.storage) {
            if (this.storage.isEmpty()) {
                return;
            }

            Collection<DropItem> old = new ArrayList<>(this.storage);

            this.storage.clear();
            old.forEach(item -> {
                ItemStack is = handler.resolve(item, true);
                if (is != null) {
                    this.storage.add(new DropItem(item.entry, is));
                }
            });
        }

        if (this.status == FarmStatus.PAUSED_STORAGE_FULL && before != this.storage.size()) {
            scheduleUpdate();
        }
    }

    public void scheduleStatusUpdate(boolean force, boolean permission) {
        // computeStatus runs inside the task on the scheduler at the center, not on the calling
        // thread.
        BetterFarmingPlugin.getPlugin().getScheduler().run(getCenter().toLocation(), () -> setStatus(computeStatus(), force, permission));
    }

    public void scheduleUpdate() {
        scheduleStatusUpdate(false, false);
    }

    public void removeFlag(FarmFlag flag) {
        this.flags.remove(flag);
    }

    public boolean removeFromStorage(DropItem dropItem) {
        // Only the first stack of the same material with at least the requested amount is changed;
        // stacks are never combined. Example: stacks of 10 and 64 and a request for 20 skip the 10
        // and leave 44. Returns false if no single stack is large enough.
        int amountToRemove = dropItem.getAmount();
        Material type = dropItem.getType();

        boolean removed = false;

        DropItem toRemove = null;
        synchronized (this.storage) {
            for (DropItem entry : this.storage) {
                if (entry.getType() != type) {
                    continue;
                }

                int itemAmount = entry.getAmount();
                if (itemAmount > amountToRemove) {
                    entry.setAmount(itemAmount - amountToRemove);
                    removed = true;
                    break;
                } else if (itemAmount == amountToRemove) {
                    toRemove = entry;
                    break;
                }
            }

            if (toRemove != null) {
                this.storage.remove(toRemove);
                removed = true;
            }
        }

        return removed;
    }

    public void removeCrop(Block block) {
        // Only the crop at this block's column is removed, and its block is updated. Removing the
        // last crop pauses the farm with no blocks, which needs the main thread through setStatus.
        if (this.crops == null) {
            return;
        }

        CropBlock farmCrop = this.crops.remove(block.getX(), block.getZ());
        if (farmCrop != null) {
            farmCrop.update();

            if (this.crops.isEmpty()) {
                setStatus(FarmStatus.PAUSED_NO_BLOCKS, false);
            }
        }
    }

    public void setReady() {
        this.ready = true;
    }

    public void resetHarvestCount() {
        this.harvestCount = 0;
    }

    public HashBasedTable<Integer, Integer, CropBlock> scanCrops() {
        // Builds a fresh table with at most one crop per column, skipping the center column and
        // every column in an unloaded chunk. Each column is searched from the box top down, and
        // the first non-air block with a drop table is taken. A failure on a column is logged and
        // that column is skipped.
        World world = this.farmWorld.getWorld();
        int centerX = this.center.x;
        int centerZ = this.center.z;

        int chunkX = centerX >> 4;
        int chunkZ = centerZ >> 4;

        // Chunk load state is cached and only checked again when the column moves into another
        // chunk, which saves a lookup for most columns.
        boolean chunkLoaded = world.isChunkLoaded(chunkX, chunkZ);

        HashBasedTable<Integer, Integer, CropBlock> crops = HashBasedTable.create();

        for (int x = this.minPoint.getBlockX(); x <= this.maxPoint.getBlockX(); x++) {
            for (int z = this.minPoint.getBlockZ(); z <= this.maxPoint.getBlockZ(); z++) {
                if (x == centerX && z == centerZ) {
                    continue;
                }

                // get new chunk only when neccessary
                int newX = x >> 4;
                int newZ = z >> 4;

                if (newX != chunkX || newZ != chunkZ) {
                    chunkLoaded = world.isChunkLoaded(newX, newZ);

                    chunkX = newX;
                    chunkZ = newZ;
                }

                if (!chunkLoaded) {
                    continue;
                }

                // start at the top of the farm area and iterate downwards until a crop is found
                int y = this.maxPoint.getBlockY();

                try {
                    Block block = world.getBlockAt(x, y, z);

                    for (; y >= this.minPoint.getBlockY(); y--) {
                        if (block.getType() != Material.AIR) {
                            CropBlock crop = findCrop(block);
                            if (crop != null) {
                                crops.put(x, z, crop);
                                break;
                            }
                        }

                        block = block.getRelative(BlockFace.DOWN);
                    }
                } catch (Throwable throwable) {
                    BetterFarmingPlugin.error("Failed to retrieve block type for crop load. It looks like your map is corrupted.", throwable);
                }
            }
        }

        return crops;
    }

    @Override
    public void save() {
        BetterFarming.getInstance().getDatabase().saveFarm(this);
        markSaved();
    }

    @Override
    public boolean saveIfDirty() {
        if (!this.dirty) {
            return false;
        }

        save();

        return true;
    }

    @Override
    public void markSaved() {
        this.lastUpdate = System.currentTimeMillis();
        this.dirty = false;
    }

    public void setEntity(Entity entity) {
        // Records the entity as found so loadEntity will not search again. setPersistent makes the
        // server keep the entity when its chunk unloads.
        Checks.checkNotNull(entity, "entity");

        this.entityUuid = entity.getUniqueId();
        this.armorStand = entity;
        this.entityChecked = true;
        entity.setPersistent(true);
    }

    public void addFlag(FarmFlag flag) {
        if (this.flags.add(flag)) {
            markDirty();
        }
    }


    /**
     * Stores the setting, marks the farm dirty, and reacts to two keys. A new INTERVAL re-adds a
     * running farm to the database queue. A new RADIUS rebuilds the box and, for an active farm,
     * registers the farm in every farmland chunk the new box covers and rescans its crops; any
     * other key is only stored.
     */
    public void updateSetting(Setting setting) {
        this.settings.put(setting.key, setting);

        switch (setting.key) {
            case INTERVAL -> {
                if (this.status == FarmStatus.RUNNING) {
                    this.farmWorld.database.add(this);
                }
            }
            case RADIUS -> {
                int centerX = this.center.x;
                int centerZ = this.center.z;
                int centerY = this.center.y;

                FarmingConfig config = FarmingConfig.getInstance();
                this.minPoint = new BlockVector(centerX - setting.value, centerY - config.getInt("farm.protection.y-minus"), centerZ - setting.value);
                this.maxPoint = new BlockVector(centerX + setting.value, centerY + config.getInt("farm.protection.y-plus"), centerZ + setting.value);

                // update farmlands
                if (this.active) {
                    // need to update quick lookup farmland index
                    FarmUtils.getChunkPositions(this.minPoint, this.maxPoint).forEach(pos -> {
                        int chunkX = pos.getBlockX();
                        int chunkZ = pos.getBlockZ();

                        // A chunk missing from the table gets a new farmland entry, and a chunk
                        // that lacks this farm gets it added, so each chunk lists the farm once.
                        FarmlandBlock chunk = this.farmWorld.chunkTable.get(chunkX, chunkZ);
                        if (chunk == null) {
                            chunk = new FarmlandBlock(this.farmWorld, chunkX, chunkZ);
                            this.farmWorld.chunkTable.put(chunkX, chunkZ, chunk);

                            chunk.addFarm(this); // add farm to indexed farmland block
                        } else if (!chunk.containsFarm(this)) {
                            chunk.addFarm(this); // add farm to indexed farmland block
                        }
                    });

                    refreshCrops();
                }
            }
        }

        markDirty();
    }

    @Override
    public void markDirty() {
        this.dirty = true;
    }

    public void setStatus(@NotNull FarmStatus status, boolean permission) {
        // Not forced: setting the current status again does nothing.
        setStatus(status, false, permission);
    }

    public void setStatus(@NotNull FarmStatus status, boolean force, boolean permission) {
        // Preconditions: main thread and a farm still registered, otherwise it throws. Setting the
        // current status again does nothing unless forced. A manual pause can be lifted only with
        // permission.
        Objects.requireNonNull(status, "Farm status can't be null");

        if (!Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("Must be called sync.");
        }

        if (!isRegistered()) {
            throw new IllegalStateException("Farm doesn't exist any longer: " + toString());
        }

        if (this.status == status && !force) {
            return;
        }

        if (this.status == FarmStatus.PAUSED_MANUALLY && status != FarmStatus.PAUSED_MANUALLY && !permission) {
            return;
        }

        BetterFarmingPlugin.debug("Setting status for farm. Status: " + status + ". Farm: " + this.toString());

        this.status = status;

        // Statuses with showHologram false remove the hologram; all others redraw it.
        if (!status.showHologram) {
            HologramService holograms = BetterFarmingPlugin.getPlugin().getHolograms();
            if (holograms != null) {
                holograms.remove(String.valueOf(this.id));
            }
        } else {
            showHologram(true);
        }

        if (status == FarmStatus.RUNNING) {
            // A running farm joins the database and tick queues only when no task is pending and
            // its chunk is loaded. Otherwise it stays RUNNING without being ticked.
            this.farmWorld.getFarmStore().remove(this);

            if (hasPendingTask()) {
                return;
            }

            if (!isChunkLoaded()) {
                return;
            }

            this.setReady();
            this.lastCheckTime = System.currentTimeMillis();

            this.farmWorld.database.add(this);
            this.farmWorld.getTickQueue().add(this);
        } else {
            // Only a storage-full farm is kept in the farm store. Every other non-running status
            // leaves the store and the tick queue, cancels the pending task, and resets progress,
            // harvest count and crops.
            if (status == FarmStatus.PAUSED_STORAGE_FULL) {
                this.farmWorld.getFarmStore().add(this);
            } else {
                this.farmWorld.getFarmStore().remove(this);
            }

            this.farmWorld.getTickQueue().remove(this);

            if (this.pendingTask != null) {
                this.pendingTask.cancel(this);
                this.pendingTask = null;
            }

            this.setReady();
            this.resetHarvestCount();
            this.clearCrops();
        }

        // If the entity was never looked up, one checkCenter is queued 20 seconds later. The flag
        // is reset on every path of that task so a later status change can queue another.
        if (!this.entityChecked && !this.scheduled && isChunkLoaded()) { // delayed 20 secs
            this.scheduled = true;

            BetterFarmingPlugin.getScheduler().schedule(getCenter().toLocation(), () -> {
                if (!isChunkLoaded()) {
                    this.scheduled = false;
                    return;
                }

                if (isRegistered()) {
                    checkCenter(true);
                }

                this.scheduled = false;
            }, 20, TimeUnit.SECONDS);
        }
    }

    public void setPendingTask(FarmTask task) {
        // Any previous task is cancelled before the new one is attached, and the attach time
        // restarts the isStale timer.
        if (this.pendingTask != null) {
            this.pendingTask.cancel(this);
        }

        this.pendingTask = task;
        this.attachTime = System.currentTimeMillis();
        this.pendingTask.attach(this);
    }

    public boolean isStale() {
        // Uses the same TimeUtil.elapsedSince measure as tick. checkCenter runs its unforced check
        // only once this is true.
        return TimeUtil.elapsedSince(this.attachTime) >= 20;
    }

    @Override
    public String toString() {
        // Falls back to the default form while the center is not set.
        if (getCenter() != null) {
            return "Farm{id=" + getID() + ",location=" + getCenter().toString() + "}";
        } else {
            return super.toString();
        }
    }

    public boolean toggle() {
        // Returns the value from before the flip: false on the first call and true on the second.
        this.toggled = !this.toggled;
        return !this.toggled;
    }

    public FarmStatus togglePause() {
        // From a manual pause the status is set to RUNNING directly first, since computeStatus
        // would otherwise just return PAUSED_MANUALLY. The result is applied forced and with
        // permission. Any other status becomes a manual pause.
        FarmStatus status = getStatus();
        if (status == FarmStatus.PAUSED_MANUALLY) {
            this.status = FarmStatus.RUNNING;
            FarmStatus newStatus = computeStatus();

            setStatus(newStatus, true, true);
            return newStatus;
        } else {
            setStatus(FarmStatus.PAUSED_MANUALLY, true);
            return FarmStatus.PAUSED_MANUALLY;
        }
    }

    /**
     * Does nothing without a hologram service. Unless ignorePause is true, it also does nothing
     * for non-producing statuses, which is every status except RUNNING. The lines are built now,
     * and the display runs later at the center only if the chunk is loaded.
     */
    public void showHologram(boolean ignorePause) {
        HologramService holograms = BetterFarmingPlugin.getPlugin().getHolograms();
        if (holograms == null) {
            return;
        }

        if (!ignorePause && !status.producing) {
            return;
        }

        List<String> lines = getHologramLines(this.status);
        BetterFarmingPlugin.getPlugin().getScheduler().run(getCenter().toLocation(), () -> {
            if (!isChunkLoaded()) {
                return;
            }

            // The base height is 1.3 above the block, or 1.5 when the type has a fuel item to
            // show. The service's height for the lines is added on top, and 0.5 on x and z centers
            // the hologram on the block.
            double y;
            ItemStack fuel;
            if (farmType.fuel == null) {
                y = 1.3;
                fuel = null;
            } else {
                y = 1.5;
                fuel = farmType.fuel.item;
            }

            // center hologram
            holograms.display(String.valueOf(this.id), getCenter().toLocation().add(0.5, y + holograms.getHeight(lines, fuel), 0.5), lines, fuel);
            this.lastHologramTime = System.currentTimeMillis();
        });
    }

    protected void ensureCrops() {
        // The world is scanned only when the table is null, so a table that exists but is empty is
        // not rescanned.
        if (this.crops == null) {
            this.crops = scanCrops();
        }
    }

    protected void harvestCrops(Collection<CropBlock> crops, int rounds) {
        // Drops from all rounds are gathered into one storage call, and crops needing a block
        // update go into a set so each one is updated once after all rounds.
        Collection<DropItem> drops = new ArrayList<>();
        Set<CropBlock> updatableCrops = new HashSet<>();

        // The whole crop set is advanced once per round. Each round either grows a crop one stage,
        // or harvests it and resets it to stage 0 once it reaches maxAge.
        for (int i = 0; i < rounds; i++) {
            for (CropBlock crop : crops) {
                int stage = crop.getTargetStage();

                // Crops that report their farm as inactive are skipped in every round.
                if (!crop.isFarmActive()) {
                    continue;
                }

                // Crops reaching maxAge yield drops and restart from 0 in the same round.
                if (stage >= crop.maxAge) {
                    // fully grown, collect drops
                    drops.addAll(crop.getDrops());

                    if (crop.stage != null) {
                        harvestCount++;
                    }

                    if (crop.setTargetStage(0)) {
                        updatableCrops.add(crop);
                    }

                    continue;
                }

                // When setTargetStage returns false, no block update is queued and particles are
                // spawned instead: one for a crop with a non-null stage, which also counts toward
                // harvestCount, and three otherwise.
                if (crop.setTargetStage(stage + 1)) {
                    updatableCrops.add(crop);
                } else {
                    // particles
                    if (crop.stage != null) {
                        harvestCount++;

                        this.farmWorld.world.spawnParticle(Particle.VILLAGER_HAPPY, crop.block.getX() + 0.5, crop.block.getY() + 1, crop.block.getZ() + 0.5, 1, 0.2, 0.2, 0.2);
                    } else {
                        this.farmWorld.world.spawnParticle(Particle.VILLAGER_HAPPY, crop.block.getX() + 0.5, crop.block.getY() + 1, crop.block.getZ() + 0.5, 3, 0.2, 0.2, 0.2);
                    }
                }
            }
        }

        // Block updates are queued before the drops are stored with processing on.
        scheduleCropUpdates(updatableCrops);
        addToStorage(drops, true);
    }

    /**
     * On Folia, crops are grouped by chunk and each group runs on the region scheduler at its
     * first crop's block. Other server types run every update in one global task.
     */
    public void scheduleCropUpdates(Collection<CropBlock> crops) {
        if (crops.isEmpty()) {
            return;
        }

        if (BetterFarmingPlugin.getPlugin().getServerInfo().getType() == ServerType.FOLIA) {
            RegionScheduler scheduler = BetterFarmingPlugin.getPlugin().getScheduler();

            ChunkGrouper.group(crops, col -> col.block.getX() >> 4, col -> col.block.getZ() >> 4)
                    .values()
                    .forEach(group -> {
                        scheduler.run(group.iterator().next().block.getLocation(), () -> {
                            for (CropBlock crop : group) {
                                crop.update();
                            }
                        });
                    });
        } else {
            BetterFarmingPlugin.getPlugin().getScheduler().runGlobal(() -> {
                crops.forEach(CropBlock::update);
            });
        }
    }

    private void consumeFuel() {
        // Example with an interval of 10: fuel 15 becomes 5, then 0 after clamping, after which
        // hasFuel is false and a fuel-empty pause is scheduled at the center.
        if (!farmType.consumesFuel) {
            return;
        }

        addFuel(-getInterval());
        if (!hasFuel()) {
            BetterFarmingPlugin.getPlugin().getScheduler().run(getCenter().toLocation(), () -> setStatus(FarmStatus.PAUSED_FUEL_EMPTY, false));
        }
    }

    /**
     * Checks run in this order: manual pause, fuel, storage, owner presence, crops. The first one
     * that fails decides the status, so a farm out of fuel reports no fuel even when its storage
     * is full too.
     */
    private FarmStatus computeStatus() {
        if (this.status == FarmStatus.PAUSED_MANUALLY) {
            return FarmStatus.PAUSED_MANUALLY;
        }

        if (!hasFuel()) {
            return FarmStatus.PAUSED_FUEL_EMPTY;
        }

        if (isStorageFull()) {
            return FarmStatus.PAUSED_STORAGE_FULL;
        }

        if (isOwnerOffline()) {
            return FarmStatus.PAUSED_OWNER_OFFLINE;
        }

        // Crops are scanned only when no table exists, so this check may read the world.
        ensureCrops();
        if (!hasCrops()) {
            return FarmStatus.PAUSED_NO_BLOCKS;
        }

        return FarmStatus.RUNNING;
    }

    private List<String> getHologramLines(FarmStatus status) {
        // Fuel time is formatted once per call and applied to every line of the status's message
        // list.
        String[] replacements = new String[]{TimeUtils.formatDuration(getFuelTime()), this.farmType.displayName};
        List<String> lines = BetterFarmingPlugin.getPlugin().getMessages().getList(status.messageKey);
        List<String> replaced = new ArrayList<>();

        for (String line : lines) {
            replaced.add(StringUtils.replaceEach(line, PLACEHOLDERS, replacements));
        }

        return replaced;
    }

    private boolean isOwnerOffline() {
        // Only farm types that require an owner can pause for this. The check asks whether the
        // owner is online on this server.
        return this.farmType.requiresOwner && Bukkit.getPlayer(getOwner()) == null;
    }

    private void loadEntity() {
        // Searches a one-block radius around the center, by id when known and otherwise for any
        // armor stand, and takes the first match. With a known id it then falls back to scanning
        // every entity in the center's chunk. It is marked checked even when nothing is found.
        if (this.entityChecked) {
            return;
        }

        Collection<Entity> entities;
        if (this.entityUuid == null) {
            entities = this.farmWorld.world.getNearbyEntities(this.center.toLocation(), 1, 1, 1, entity -> entity.getType() == EntityType.ARMOR_STAND);
        } else {
            entities = this.farmWorld.world.getNearbyEntities(this.center.toLocation(), 1, 1, 1, entity -> entity.getUniqueId().equals(this.entityUuid));
        }

        if (!entities.isEmpty()) {
            setEntity(entities.iterator().next());
        }

        if (this.armorStand == null && this.entityUuid != null) {
            int chunkX = this.center.x >> 4;
            int chunkZ = this.center.z >> 4;

            for (Entity entity : this.farmWorld.world.getChunkAt(chunkX, chunkZ).getEntities()) {
                if (entity.getUniqueId().equals(this.entityUuid)) {
                    setEntity(entity);
                    break;
                }
            }
        }

        BetterFarmingPlugin.debug("Loaded entity: " + (this.armorStand != null ? "yes" : "no") + " Farm: " + this.toString());

        this.entityChecked = true;
    }

    private void updateFarmland() {
        // Farm types without farmland skip this. For the others, the block under each surface
        // block from getBlocks is queued, except air and, when the config filter is on, blocks the
        // config does not allow.
        if (this.farmType.farmland == null) {
            return;
        }

        FarmingConfig config = FarmingConfig.getInstance();
        boolean filter = config.getBoolean("farm.creation.farm-land.filter.enabled");

        Collection<Block> farmlands = new ArrayList<>();
        for (Block block : getBlocks()) {
            Block farmland = block.getRelative(BlockFace.DOWN);

            Material type = farmland.getType();
            if (type.isAir()) {
                continue;
            }

            if (filter) {
                if (!config.isAllowedBlock(type)) {
                    continue;
                }
            }

            farmlands.add(farmland);
        }

        FarmlandManager.addPendingBlocks(this, farmlands);
    }

    @Override
    public Collection getTrustedPlayers() {
        return getTrusted();
    }

    @Override
    public FarmWorld getFarmWorld() {
        return getWorldData();
    }

    @Override
    public FarmLocation getLocation() {
        return getCenter();
    }

    /**
     * messageKey selects the hologram lines, showHologram decides whether setStatus draws or
     * removes the hologram, and producing gates showHologram when pauses are not ignored. PAUSED
     * shares RUNNING's message key but shows no hologram.
     */
    public enum FarmStatus {
        PAUSED_FUEL_EMPTY("paused.no-fuel", true, false),
        PAUSED_STORAGE_FULL("paused.storage-full", true, false),
        RUNNING("running", true, true),
        PAUSED("running", false, false),
        PAUSED_MANUALLY("paused.manually", true, false),
        PAUSED_NO_BLOCKS("paused.no-blocks", true, false),

        PAUSED_OWNER_OFFLINE("paused.owner-offline", true, false);

        public final String messageKey;
        public final boolean showHologram;
        public final boolean producing;

        FarmStatus(String messageKey, boolean showHologram, boolean producing) {
            this.messageKey = messageKey;
            this.producing = producing;
            this.showHologram = showHologram;
        }
    }
}
