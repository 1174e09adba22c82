/*
 * Bukkit listener that guards farm areas and creates new farms. LOW, NORMAL and HIGH handlers
 * decide outcomes: they cancel block, fluid, fire, growth, dispenser and piston actions that cross
 * farm borders or lack role permission, and they turn an uncancelled farm-item placement into a
 * farm centred on that block. MONITOR handlers run after every other plugin and only keep each
 * farm's crop records in step with breaks and placements that actually happened. Clicks on a
 * farm's center block or armor stand go through handleInteract to storage, upgrade or deletion.
 * Each lookup goes through the shared farm service, and FarmUser.creating carries a 1500 ms
 * cooldown between creations.
 */
package me.selsarel.betterfarming.listener;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.api.enums.ManagementFlag;
import me.selsarel.betterfarming.api.enums.RoleSetting;
import me.selsarel.betterfarming.api.events.FarmBreakEvent;
import me.selsarel.betterfarming.api.events.FarmPlaceEvent;
import me.selsarel.betterfarming.api.interfaces.farm.Farm;
import me.selsarel.betterfarming.commands.GetCommand;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.config.farm.FarmCategory;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.event.EventBus;
import me.selsarel.betterfarming.core.region.FarmAreaChecker;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.farmworld.WorldFarms;
import me.selsarel.betterfarming.farm.crop.CropBlock;
import me.selsarel.betterfarming.farm2.BlockRemover;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.gui.storage.StorageMenu;
import me.selsarel.betterfarming.gui.upgrade.UpgradeMenu;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Chest;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FarmListener extends BaseListener implements Listener {
    @Override
    public void init() {
    }

    /**
     * Picks HARVEST when the broken block is one of this farm's crop materials and BLOCK_BREAK
     * otherwise, then cancels and sends the denial if the player's role lacks that setting; blocks
     * outside any farm are not touched.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        FarmImpl farm = farmManager.getFarm(event.getBlock().getLocation());
        if (farm == null) return;

        Player player = event.getPlayer();
        RoleSetting setting = farm.isCropMaterial(event.getBlock().getType()) ?
                RoleSetting.HARVEST : RoleSetting.BLOCK_BREAK;

        if (!farm.hasRolePermission(player, setting, false)) {
            event.setCancelled(true);
            setting.sendDenied(player, farm);
        }
    }

    /**
     * Only breaks that no handler cancelled reach this point. A broken crop is removed from the
     * records; if the broken block is not a crop but the block above it is, that upper crop is
     * removed instead, so a crop standing on the broken block leaves the records too.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreakMonitor(BlockBreakEvent event) {
        Block broken = event.getBlock();
        FarmImpl farm = farmManager.getFarm(broken.getLocation());
        if (farm != null) {
            if (farm.isCropMaterial(broken.getType())) {
                farm.removeCrop(broken);
                return;
            } else {
                Block up = broken.getRelative(BlockFace.UP);
                if (farm.isCropMaterial(up.getType())) {
                    farm.removeCrop(up);
                    return;
                }
            }
        }

        // Only containers continue, and for chests or trapped chests either half of a double chest
        // returns here, so only single chests reach the inventory change below.
        if (!(broken.getState() instanceof Container)) return;

        Material type = broken.getType();
        if (type == Material.CHEST|| type == Material.TRAPPED_CHEST) {
            Chest chest = (Chest) broken.getState().getBlockData();
            if (chest.getType() != Chest.Type.SINGLE) return;
        }

        ((InventoryHolder) broken.getState()).getInventory().setMaxStackSize(93333333);
    }

    /**
     * Cancels a dispense aimed into a farm unless the dispenser itself sits in a farm with the
     * same owner.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockDispense(BlockDispenseEvent event) {
        Block block = event.getBlock();
        WorldFarms farms = farmManager.getWorldFarms(block.getWorld());
        if (farms == null) return;

        // Target two blocks in front of the dispenser
        int x = 0, z = 0;
        BlockFace face = ((Directional) block.getBlockData()).getFacing();
        // For UP or DOWN no case matches, so x and z stay 0 and the lookup lands on the
        // dispenser's own block; e.g. facing EAST at x=10 looks at x=12.
        switch (face) {
            case NORTH:
                z = -2;
                break;
            case EAST:
                x = 2;
                break;
            case SOUTH:
                z = 2;
                break;
            case WEST:
                x = -2;
                break;
        }

        final FarmImpl targetFarm = farmManager.getFarm(block.getRelative(x, 0, z).getLocation());
        if (targetFarm == null) return;

        final FarmImpl dispenserFarm = farmManager.getFarm(block.getLocation());
        // Owners are compared, not farms, so a dispenser in one farm may feed a different farm of
        // the same owner, while a dispenser outside every farm never feeds into one.
        if (dispenserFarm == null || !targetFarm.getOwner().equals(dispenserFarm.getOwner())) {
            event.setCancelled(true);
        }
    }

    /**
     * Any fade of a block inside a farm is cancelled, whatever the block type.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockFade(BlockFadeEvent event) {
        Block block = event.getBlock();
        if (farmManager.getFarm(block.getLocation()) != null) {
            event.setCancelled(true);
        }
    }

    /**
     * Flow from outside into a farm is cancelled, flow from a farm into space outside every farm
     * is allowed, flow between two farms with different IDs is cancelled, and flow within one farm
     * is cancelled only when the destination is that farm's center block.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockFromTo(BlockFromToEvent event) {
        Farm farm = farmManager.getFarm(event.getBlock().getLocation());
        if (farm == null) {
            if (farmManager.getFarm(event.getToBlock().getLocation()) != null) {
                event.setCancelled(true);
            }
        } else {
            Location loc = event.getToBlock().getLocation();
            FarmImpl to = farmManager.getFarm(loc);
            if (to == null) return;

            if (farm.getID() != to.getID()) {
                event.setCancelled(true);
            } else if (to.isCenterLocation(loc)) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Uses isFarmLocation, at NORMAL priority, so natural growth of any block in a farm area is
     * stopped.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onBlockGrow(BlockGrowEvent event) {
        if (farmManager.isFarmLocation(event.getBlock().getLocation())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockIgnite(BlockIgniteEvent event) {
        if (farmManager.getFarm(event.getBlock().getLocation()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        handlePiston(event, event.getBlocks());
    }

    /**
     * A non-sticky retraction moves no blocks, so only sticky pistons need the border check.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        if (!event.isSticky()) return;
        handlePiston(event, event.getBlocks());
    }

    /**
     * Has two paths. A placement inside an existing farm is only permission-checked and can never
     * create a farm. A placement anywhere else is tested as a farm item and, after each check
     * below passes, becomes a new farm centred on the placed block.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block placed = event.getBlockPlaced();
        WorldFarms worldFarms = this.farmManager.getWorldFarms(placed.getWorld());

        if (worldFarms != null) {
            final FarmImpl farm = worldFarms.getFarmAt(placed.getX(), placed.getY(), placed.getZ());

            if (farm != null) {
                Player player = event.getPlayer();
                // Crop materials need PLANT; any other block is checked against the BLOCK_BREAK
                // setting.
                RoleSetting setting = farm.isCropMaterial(placed.getType()) ? RoleSetting.PLANT : RoleSetting.BLOCK_BREAK;

                if (!farm.hasRolePermission(player, setting, false)) {
                    event.setCancelled(true);
                    setting.sendDenied(player, farm);
                } else {
                    // With permission, a farm item or an item without meta is still refused here,
                    // with the other-farm message naming this farm's owner.
                    ItemMeta meta = event.getItemInHand().getItemMeta();

                    if (meta == null || BetterFarming.getInstance().getVersion().isFarmItem(meta)) {
                        event.setCancelled(true);
                        messages.send(player, "creation.other-farm", "{player}", BetterFarmingPlugin.getPlugin().getPlayerCache().getName(farm.getOwner()));
                    }
                }
                // Returning here keeps the creation path below from ever running for a block
                // inside a farm.
                return;
            }
        }

        final ItemStack item = event.getItemInHand();
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        // A null result means the item is not a farm item. Otherwise index 0 holds the FarmType,
        // index 1 a map and index 2 a Long, all passed to the FarmImpl constructor below.
        Object[] data = BetterFarming.getInstance().getVersion().getFarmData(meta);
        if (data == null) return;

        final Player player = event.getPlayer();

        // With only-owner on, an item that stores a different owner is refused with that owner's
        // name; an item with no stored owner passes.
        if (FarmingConfig.getInstance().getBoolean("farm.creation.only-owner")) {
            UUID owner = BetterFarming.getInstance().getVersion().getOwner(meta);

            if (owner != null && !owner.equals(player.getUniqueId())) {
                String name = BetterFarmingPlugin.getPlugin().getPlayerCache().getName(owner);

                event.setCancelled(true);
                messages.send(player, "creation.owner", new String[]{"{owner}", "{type}"}, new String[]{name, ((FarmType) data[0]).key});
                return;
            }
        }

        // Every rejection from here on cancels the event and returns before user.creating is set,
        // so the cooldown starts only after a completed creation.
        if (!FarmAreaChecker.isAllowed(this.farmManager.getFarmUser(player.getUniqueId()), event.getBlockPlaced().getLocation())) {
            event.setCancelled(true);
            return;
        }

        final FarmUser user = this.farmManager.getFarmUser(player.getUniqueId());
        final FarmType farmType = (FarmType) data[0];

        // A false result cancels the placement; this handler sends no message for it.
        if (!GetCommand.checkPermissionLimit(user, farmType)) {
            event.setCancelled(true);
            return;
        }

        // creating is set after each successful creation and cleared 1500 ms later, so a second
        // farm placed inside that window gets the spam message.
        if (user.creating) {
            event.setCancelled(true);
            messages.send(player, "creation.spam");
            return;
        }

        Location center = event.getBlockPlaced().getLocation();
        // This world check comes after the item checks, so only real farm items produce the world
        // message.
        if (worldFarms == null) {
            event.setCancelled(true);
            messages.send(player, "creation.world.general", "{world}", center.getWorld().getName());
            return;
        }

        if (farmType.isBlacklistedWorld(center.getWorld())) {
            event.setCancelled(true);
            messages.send(player, "creation.world.blacklist", "{world}", center.getWorld().getName());
            return;
        }

        // Scans the 3x3 square at the placed block's height, the block itself included; e.g. a
        // center at (100, 64, 200) checks x 99..101 and z 199..201 at y 64.
        int startX = center.getBlockX();
        int startZ = center.getBlockZ();
        int y = center.getBlockY();

        // No liquids allowed next to the farm block
        for (int x = startX - 1; x <= startX + 1; x++) {
            for (int z = startZ - 1; z <= startZ + 1; z++) {
                Block block = center.getWorld().getBlockAt(x, y, z);
                final Material type = block.getType();

                if (type == Material.LAVA || type == Material.WATER) {
                    event.setCancelled(true);
                    messages.send(player, "creation.environment");
                    return;
                }
            }
        }

        // A head set against a wall becomes PLAYER_WALL_HEAD, so farm items must be placed on top
        // of a block.
        if (placed.getType() == Material.PLAYER_WALL_HEAD) {
            event.setCancelled(true);
            user.sendMessage("creation.ground");
            return;
        }

        // The farm object is built first because both the overlap search and the FarmPlaceEvent
        // need it.
        final FarmImpl farm = new FarmImpl(
                farmType,
                worldFarms,
                new BaseFarmLocation(
                center.getWorld(),
                center.getBlockX(),
                center.getBlockY(),
                center.getBlockZ()
        ), user, (Map) data[1], (Long) data[2]);

        // An existing farm within the new farm's radius blocks creation and is named by owner;
        // otherwise creation stops when EventBus reports the FarmPlaceEvent as cancelled.
        final Farm overlap = worldFarms.findOverlap(farm, farm.getRadius());
        if (overlap != null) {
            event.setCancelled(true);

            messages.send(player, "creation.other-farm", "{player}",
                    BetterFarmingPlugin.getPlugin().getPlayerCache().getName(overlap.getOwner()));

            return;
        } else if (EventBus.isCancelled(new FarmPlaceEvent(user, farm))) {
            event.setCancelled(true);
            return;
        }

        // Farm types with armor are shown by an armor stand instead of the placed block
        if (farmType.armor != null) {
            // Adding 0.5 on x and z centres the stand on the block. The player's view direction is
            // reversed so the stand faces the player; setDirection derives only yaw and pitch, so
            // the factor 2 does not change the result.
            Location loc = center.clone().add(0.5, 0, 0.5);
            loc.setDirection((player.getLocation().getDirection()).multiply(-2));

            ArmorStand stand = (ArmorStand) worldFarms.world.spawnEntity(loc, EntityType.ARMOR_STAND);
            stand.setSmall(true);
            stand.setArms(true);
            stand.setBasePlate(false);
            // Persistent and not removed when far away, so the stand stays in the world when no
            // player is near.
            stand.setPersistent(true);
            stand.setRemoveWhenFarAway(false);

            EntityEquipment equipment = stand.getEquipment();

            if (equipment != null) {
                equipment.setHelmet(farmType.armor.helmet);
                equipment.setChestplate(farmType.armor.chestplate);
                equipment.setLeggings(farmType.armor.leggings);
                equipment.setBoots(farmType.armor.boots);
                equipment.setItemInMainHand(farmType.armor.mainHand);
            }

            // The stand takes the place of the block, so the placement is cancelled and one item
            // is taken from the stack here; without armor the block stays and normal placement
            // uses up the item.
            stand.setGravity(false);
            event.setCancelled(true);

            farm.setEntity(stand);
            item.setAmount(item.getAmount() - 1);
        }

        // Finishes creation: the farm goes through unload(true, false), is added to the user, the
        // user is saved, and the player hears a sound at the center and gets the message with the
        // type key.
        farm.unload(true, false);
        user.addFarm(farm);

        user.save();
        messages.send(player, "created", "{type}", farmType.key);
        player.playSound(center, Sound.ENTITY_VILLAGER_WORK_FARMER, 1F, 1F);

        user.creating = true;
        BetterFarmingPlugin.getPlugin().getScheduler().schedule(() ->
                user.creating = false, 1500, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs after onBlockPlace, so only placements that stayed uncancelled, such as crops planted
     * with permission, are recorded with the item that was in hand.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlaceMonitor(BlockPlaceEvent event) {
        Block placed = event.getBlockPlaced();
        FarmImpl farm = farmManager.getFarm(placed.getLocation());

        if (farm == null) return;
        farm.addCrop(event.getItemInHand(), placed);
    }

    /**
     * Farm entities such as the armor stand take no damage. Without ignoreCancelled this also runs
     * for events another plugin already cancelled.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onEntityDamage(EntityDamageEvent event) {
        Entity entity = event.getEntity();
        FarmImpl farm = farmManager.getFarm(entity.getLocation());

        if (farm == null || !farm.isFarmEntity(entity)) return;
        event.setCancelled(true);
    }

    /**
     * Bukkit also delivers this event to onEntityDamage, since it extends EntityDamageEvent; this
     * handler adds that a player's hit counts as a left click, opening the upgrade menu or
     * deleting while sneaking.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        Entity entity = event.getEntity();
        FarmImpl farm = farmManager.getFarm(entity.getLocation());

        if (farm == null || !farm.isFarmEntity(entity)) return;
        event.setCancelled(true);
        Entity damager = event.getDamager();

        if (damager.getType() != EntityType.PLAYER) return;
        handleInteract(farm, (Player) damager, event, false);
    }

    /**
     * Right-clicking the farm's armor stand opens storage, the same as right-clicking the center
     * block.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        Entity entity = event.getRightClicked();
        if (entity.getType() != EntityType.ARMOR_STAND) return;

        FarmImpl farm = farmManager.getFarm(entity.getLocation());
        if (farm == null || !farm.isFarmEntity(entity)) return;
        handleInteract(farm, event.getPlayer(), event, true);
    }

    /**
     * Only the center block is kept clear of emptied buckets; elsewhere in the farm buckets are
     * allowed.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        Location location = event.getBlock().getLocation();
        FarmImpl farm = farmManager.getFarm(location);

        if (farm == null) return;

        if (farm.isCenterLocation(location)) {
            event.setCancelled(true);
        }
    }

    /**
     * Off-hand calls return so each click is handled once, for the main hand; air clicks have no
     * block to check.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getHand() == EquipmentSlot.OFF_HAND) {
            return;
        } else if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_AIR) {
            return;
        }

        Block block = event.getClickedBlock();
        if (block == null) return;

        Location location = block.getLocation();
        FarmImpl farm = farmManager.getFarm(location);
        if (farm == null) return;

        Player player = event.getPlayer();
        Action action = event.getAction();

        // On the center block a right click opens storage, while any other action, such as a left
        // click or PHYSICAL, goes to upgrade or delete.
        if (farm.isCenterLocation(location)) {
            handleInteract(farm, player, event, action == Action.RIGHT_CLICK_BLOCK);
        } else {
            RoleSetting setting = RoleSetting.INTERACT;
            // Interactable blocks need INTERACT. Other blocks are checked only on a right click
            // while holding an item whose material name ends in _HOE, and then against PLANT; e.g.
            // DIAMOND_HOE on dirt needs PLANT, while a stick on dirt is not checked.
            if (!block.getType().isInteractable()) {
                if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
                ItemStack stack = event.getItem();
                if (stack == null) return;

                if (!stack.getType().toString().endsWith("_HOE")) return;
                setting = RoleSetting.PLANT;
            }

            if (!farm.hasRolePermission(player, setting, false)) {
                event.setCancelled(true);
                setting.sendDenied(player, farm);
            }
        }
    }

    /**
     * Growth that starts outside every farm has each block inside a farm removed from its list, so
     * it changes only blocks outside farms. Growth inside a farm is cancelled unless the farm type
     * is in the TREE category with growTrees on.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onStructureGrow(StructureGrowEvent event) {
        FarmImpl farm = farmManager.getFarm(event.getLocation());

        if (farm == null) {
            Iterator<BlockState> iterator = event.getBlocks().iterator();

            while (iterator.hasNext()) {
                BlockState st = iterator.next();
                if (farmManager.getFarm(st.getLocation()) != null) {
                    iterator.remove();
                }
            }
            return;
        } else if (!farm.farmType.growTrees || farm.farmType.category != FarmCategory.TREE) {
            event.setCancelled(true);
            return;
        }

        // When a crop is stored at the origin's x and z, its material is set back on the origin
        // block 50 ms later, after the growth has changed that block.
        Location loc = event.getLocation();
        CropBlock block = farm.getCrop(loc.getBlockX(), loc.getBlockZ());
        if (block != null) {
            BetterFarmingPlugin.getScheduler().schedule(loc, () ->
                    loc.getBlock().setType(block.material), 50L, TimeUnit.MILLISECONDS);
        }

        // Every log of the grown structure except the origin block goes to BlockRemover; leaves
        // and other block types are left in place.
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();

        new BlockRemover(event.getBlocks().stream().filter(st -> 
                x != st.getX() || y != st.getY() || z != st.getZ()).filter(st -> 
                Tag.LOGS.isTagged(st.getType())).collect(Collectors.toList()));
    }

    /**
     * Deletion needs the DELETE management flag, checked with true as for UPGRADE, while the role
     * checks in this class pass false.
     */
    private void deleteFarm(FarmImpl farm, FarmUser user, FarmBreakEvent.Reason reason) {
        Player player = user.getPlayer();

        if (!farm.hasManagementPermission(player, ManagementFlag.DELETE, true)) return;
        farm.delete(player, reason);
    }

    /**
     * Cancels the triggering event first, so the vanilla action on the center block or stand does
     * not run in any branch. Without INTERACT the player gets only the denial. With openStorage a
     * storage menu opens; otherwise sneaking deletes the farm and standing opens the upgrade menu,
     * each behind its own management flag. The same FarmUser is passed as both menu arguments.
     */
    private void handleInteract(FarmImpl farm, Player player, Cancellable cancellable, boolean openStorage) {
        cancellable.setCancelled(true);

        if (!farm.hasRolePermission(player, RoleSetting.INTERACT, false)) {
            RoleSetting.INTERACT.sendDenied(player, farm);
        } else if (openStorage) {
            FarmUser user = farmManager.getFarmUser(player.getUniqueId());
            new StorageMenu(user, user, farm).open();
        } else {
            FarmUser user = farmManager.getFarmUser(player.getUniqueId());

            if (player.isSneaking()) {
                deleteFarm(farm, user, FarmBreakEvent.Reason.PLAYER);
            } else {
                if (!farm.hasManagementPermission(player, ManagementFlag.UPGRADE, true)) return;
                new UpgradeMenu(user, user, farm).open();
            }
        }
    }

    /**
     * outside is true when the piston is in no farm. With no moved blocks the block in front of
     * the piston is tested at its own position; otherwise each moved block is tested one step
     * along the piston's direction. UP and DOWN set no offset, so vertical moves test each block
     * where it already is.
     */
    private void handlePiston(BlockPistonEvent event, Collection<Block> blocks) {
        Block piston = event.getBlock();
        boolean outside = !farmManager.isFarmLocation(piston.getLocation());

        if (blocks.isEmpty()) {
            Block pushedBlock = piston.getRelative(event.getDirection());

            if (explodePistonIfBlocked(pushedBlock, pushedBlock.getX(), pushedBlock.getY(), pushedBlock.getZ(), piston, outside)) {
                event.setCancelled(true);
            }
        } else {
            int xOffset = 0;
            int yOffset = 0;
            int zOffset = 0;

            switch (event.getDirection()) {
                case SOUTH:
                    zOffset = 1;
                    break;
                case NORTH:
                    zOffset = -1;
                    break;
                case WEST:
                    xOffset = -1;
                    break;
                case EAST:
                    xOffset = 1;
                    break;
            }

            for (Block pushedBlock : blocks) {
                // E.g. a block at (5, 64, 9) moved SOUTH is tested at (5, 64, 10); the first hit
                // cancels the whole move.
                if (explodePistonIfBlocked(pushedBlock, pushedBlock.getX() + xOffset, pushedBlock.getY() + yOffset, pushedBlock.getZ() + zOffset, piston, outside)) {
                    event.setCancelled(true);
                    break;
                }
            }
        }
    }

    // Breaks the piston shortly after it pushes into a farm and drops it as an item
    private boolean explodePistonIfBlocked(Block pushedBlock, int x, int y, int z, Block piston, boolean outside) {
        // A piston outside every farm is stopped by any farm at the destination; a piston inside a
        // farm is stopped only when the moved block is that farm's center.
        final FarmImpl farm = farmManager.getFarm(piston.getWorld(), x, y, z);
        if (farm == null || (!outside && !farm.isCenterLocation(pushedBlock.getLocation()))) {
            return false;
        }

        // Runs 5 ticks later on the main thread. A power-0 explosion plays the effect, an item of
        // the piston's type drops and the block becomes air; a piston that is already air is left
        // alone.
        Bukkit.getScheduler().scheduleSyncDelayedTask(BetterFarming.plugin, () -> {
            Material type = piston.getType();

            if (type != Material.AIR) {
                Location loc = piston.getLocation();
                World world = loc.getWorld();

                world.createExplosion(loc, 0);
                world.dropItem(loc, new ItemStack(type));

                piston.setType(Material.AIR);
                world.playEffect(loc, Effect.MOBSPAWNER_FLAMES, 1);
            }
        }, 5L);

        return true;
    }
}
