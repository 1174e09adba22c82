/*
 * Adapts the LandsIntegration claim API to the farming protection hook. Permission checks resolve
 * the Area at a location and then test either a role flag or plain trust for the player. Event
 * handlers run at MONITOR priority and skip cancelled events. On chunk unclaims, selection
 * unclaims, land deletion, bans and untrusts they build ProtectionArea objects and pass them to
 * ProtectionManager's removeArea or updateMember. Each object's inclusion tests delegate to a
 * Lands Container, to the event, or to the land. The constructor passes true to the superclass and
 * calls init only after the lands field is set.
 */
package me.selsarel.betterfarming.integration.protection.hook;

import java.util.Objects;
import java.util.UUID;

import me.selsarel.betterfarming.integration.protection.hook.ProtectionArea;
import me.selsarel.betterfarming.integration.protection.ProtectionManager;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.lands.api.blockworks.BlockCoordinate;
import me.selsarel.lands.api.blockworks.BoundingBox;
import me.selsarel.lands.api.events.ChunkDeleteEvent;
import me.selsarel.lands.api.events.LandBanPlayerEvent;
import me.selsarel.lands.api.events.LandDeleteEvent;
import me.selsarel.lands.api.events.LandUntrustPlayerEvent;
import me.selsarel.lands.api.events.land.claiming.selection.LandUnclaimSelectionEvent;
import me.selsarel.lands.api.events.land.member.LandEditMemberEvent;
import me.selsarel.lands.api.flags.type.Flags;
import me.selsarel.lands.api.flags.type.RoleFlag;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Container;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.land.LandArea;
import me.selsarel.lands.api.player.LandPlayer;
import me.selsarel.lands.api.role.enums.RoleType;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LandsProtection extends ProtectionHook implements Listener {
    /**
     * Obtained once in the constructor from the plugin. Every area, player, world and chunk lookup
     * in this class goes through it, and getLands returns it unchanged.
     */
    protected final LandsIntegration lands;

    public LandsProtection(Plugin plugin, String name) {
        super(name, true);
        lands = LandsIntegration.of(plugin);
        // lands is assigned before init() runs, so any overridden method that reads it is usable
        // from this point on.
        init();
    }

    @Override
    public boolean canBreak(Player player, Block block) {
        // An unclaimed block gives false, because hasRoleFlag returns false when no Area is found.
        // canPlace, canInteract and canPickUp inherit the same rule.
        return hasRoleFlag(player, block.getLocation(), Flags.BLOCK_BREAK);
    }

    @Override
    public boolean canPlace(Player player, Block block) {
        return hasRoleFlag(player, block.getLocation(), Flags.BLOCK_PLACE);
    }

    @Override
    public boolean canModifyRegion(@Nullable Player player, BaseFarmLocation loc1, BaseFarmLocation loc2) {
        // Only the two corners are tested, and each uses the unloaded-chunk lookup instead of
        // isClaimed. The player argument is not used.
        return !isClaimedUnloaded(loc1.getLocation()) && !isClaimedUnloaded(loc2.getLocation());
    }

    @Override
    public boolean canInteract(Player player, Block block) {
        return hasRoleFlag(player, block.getLocation(), Flags.INTERACT_GENERAL);
    }

    @Override
    public boolean canBreakAt(Player player, Location location, Material blockType) {
        // The block type is ignored. Trust in the Area decides, and an unclaimed location gives
        // false.
        return canAccess(player, location, false);
    }

    @Override
    public @Nullable ProtectionCheck getMemberCheck(Location location) {
        Area area = getAreaAt(location);
        // Returns null when no Area covers the location. The returned check captures the Area
        // found now, so later calls answer for that Area without looking it up again.
        return area == null ? null : new ProtectionCheck() {
            @Override
            public boolean isMember(UUID uuid) {
                return area.isTrusted(uuid);
            }

            @Override
            public boolean canPickUp(UUID uuid) {
                final LandPlayer landPlayer = lands.getLandPlayer(uuid);
                // UUIDs that Lands knows as a LandPlayer are checked with the same extra arguments
                // as hasRoleFlag. Any other UUID falls back to the UUID-based overload instead of
                // failing.
                return landPlayer == null ? area.hasRoleFlag(uuid, Flags.ITEM_PICKUP) : area.hasRoleFlag(landPlayer, Flags.ITEM_PICKUP, null, false);
            }
        };
    }

    public LandsIntegration getLands() {
        return lands;
    }

    public Area getAreaAt(Location location) {
        // Returns null outside any claim, and each caller in this class checks for that.
        return lands.getArea(location);
    }

    @Override
    public @NotNull ProtectionManager.ClaimType getType() {
        return ProtectionManager.ClaimType.CLAIMING
;
    }

    @Override
    public boolean supportsWorld(World world) {
        // A world counts as supported only when Lands returns a world object for it.
        return lands.getWorld(world) != null;
    }

    @Override
    public boolean supportsRegions() {
        return true;
    }

    @Override
    public boolean isOwner(UUID uuid, Location location) {
        Area area = getAreaAt(location);
        if (area == null) return false;
        // Only the OWNER role type counts, so trusted players with any other role get false.
        return area.getRole(uuid).getType() == RoleType.OWNER;
    }

    @Override
    public boolean isSelfManaged() {
        return true;
    }

    @Override
    public boolean isClaimed(Location location) {
        // Block coordinates become chunk coordinates through an arithmetic shift by 4, which
        // rounds down for negatives. Block x 33 gives chunk 2, and block x -1 gives chunk -1, not
        // 0 as integer division would.
        return lands.getLandByChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4) != null;
    }

    @Override
    public boolean canPickUp(@NotNull Player player, @NotNull Location location) {
        return hasRoleFlag(player, location, Flags.ITEM_PICKUP);
    }

    @Override
    public boolean isClaimedUnloaded(Location location) {
        // Uses the same chunk conversion as isClaimed, but goes through the unloaded-chunk lookup.
        return lands.getLandByUnloadedChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4) != null;
    }

    @Override
    public boolean canAccess(Player player, Location location, boolean defaultIfUnclaimed) {
        return canAccessAt(player.getUniqueId(), location, defaultIfUnclaimed);
    }

    @Override
    public boolean canAccessAt(UUID uuid, Location location, boolean defaultIfUnclaimed) {
        Area area = getAreaAt(location);
        // When no Area exists the caller's default is returned. Otherwise trust alone decides, and
        // no role flag is checked.
        if (area == null) return defaultIfUnclaimed;
        return area.isTrusted(uuid);
    }

    /**
     * With MONITOR priority and ignoreCancelled, this handler reacts only to unclaims that
     * actually went through. Every handler in this class uses the same setting.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkDelete(ChunkDeleteEvent event) {
        // Only DEFAULT unclaims are processed. Any other unclaim type returns without touching
        // stored areas.
        if (event.getUnclaimType() != ChunkDeleteEvent.UnclaimType.DEFAULT) return;
        ProtectionManager manager = ProtectionManager.getInstance();
        // The filter matches just the one unclaimed chunk. requireNonNull throws
        // NullPointerException with the given message if the land has no container in the event's
        // world.
        manager.removeArea(createChunkFilterAt(event.getLandPlayer(), Objects.requireNonNull(event.getLand().getContainer(event.getWorld()), "Container can't be null for unclaim."), event.getX(), event.getZ()));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBanPlayer(LandBanPlayerEvent event) {
        onMemberEdit(event);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLandDelete(LandDeleteEvent event) {
        ProtectionManager manager = ProtectionManager.getInstance();

        // Builds one filter per container, so each world the land holds chunks in is cleared
        // separately.
        for (Container container : event.getLand().getContainers()) {
            manager.removeArea(createChunkFilter(event.getLandPlayer(), container));
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onUnclaimSelection(LandUnclaimSelectionEvent event) {
        ProtectionManager manager = ProtectionManager.getInstance();
        // The container is chosen from the world of the selection's first corner. The filter then
        // asks the event which chunks were affected.
        manager.removeArea(createSelectionFilter(event, Objects.requireNonNull(event.getLand().getContainer(event.getSelection().getPos1().getWorld()), "Container can't be null for selection.")));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onUntrustPlayer(LandUntrustPlayerEvent event) {
        onMemberEdit(event);
    }

    @Override
    public void onLocationUpdate(Location location) {

    }

    /**
     * Returns false when the location is unclaimed. When it is claimed and Lands has no LandPlayer
     * for the player, requireNonNull throws NullPointerException instead of returning false.
     */
    private boolean hasRoleFlag(Player player, Location location, RoleFlag flag) {
        Area area = getAreaAt(location);
        return area != null && area.hasRoleFlag(Objects.requireNonNull(lands.getLandPlayer(player.getUniqueId()), "landPlayer can't be null"), flag, null, false);
    }

    /**
     * The three filter factories share one shape. Block tests shift x and z by 4 to get chunk
     * coordinates, and full-block tests also require y to be within the container's Y range. They
     * differ only in isChunkIncluded. A null landPlayer gives a null owner UUID, and both corner
     * locations are passed as null.
     */
    private ProtectionArea createChunkFilter(LandPlayer landPlayer, Container container) {
        return new ProtectionArea(landPlayer == null ? null : landPlayer.getUID(), this, container.getWorld().getWorld(), null, null) {
            @Override
            public boolean isBlockIncluded(World world, int x, int y, int z) {
                return container.isInYLevel(y) && isChunkIncluded(world, x >> 4, z >> 4);
            }

            @Override
            public boolean isBlockColumnIncluded(World world, int x, int z) {
                return isChunkIncluded(world, x >> 4, z >> 4);
            }

            @Override
            public boolean isChunkIncluded(World world, int x, int z) {
                // Matches every chunk the container holds at the time of the call.
                return container.hasChunk(x, z);
            }
        };
    }

    private ProtectionArea createChunkFilterAt(LandPlayer landPlayer, Container container, int chunkX, int chunkZ) {
        return new ProtectionArea(landPlayer == null ? null : landPlayer.getUID(), this, container.getWorld().getWorld(), null, null) {
            @Override
            public boolean isBlockIncluded(World world, int x, int y, int z) {
                return container.isInYLevel(y) && isChunkIncluded(world, x >> 4, z >> 4);
            }

            @Override
            public boolean isBlockColumnIncluded(World world, int x, int z) {
                return isChunkIncluded(world, x >> 4, z >> 4);
            }

            @Override
            public boolean isChunkIncluded(World world, int x, int z) {
                // Matches exactly one chunk. With chunkX 2 and chunkZ -1, block (40, y, -5) maps
                // to chunk (2, -1) and is included, while block (48, y, -5) maps to chunk x 3 and
                // is not.
                return x == chunkX && z == chunkZ;
            }
        };
    }

    private ProtectionArea createSelectionFilter(LandUnclaimSelectionEvent event, Container container) {
        LandPlayer landPlayer = event.getLandPlayer();
        return new ProtectionArea(landPlayer == null ? null : landPlayer.getUID(), this, container.getWorld().getWorld(), null, null) {
            @Override
            public boolean isBlockIncluded(World world, int x, int y, int z) {
                return container.isInYLevel(y) && isChunkIncluded(world, x >> 4, z >> 4);
            }

            @Override
            public boolean isBlockColumnIncluded(World world, int x, int z) {
                return isChunkIncluded(world, x >> 4, z >> 4);
            }

            @Override
            public boolean isChunkIncluded(World world, int x, int z) {
                // Chunk membership is answered by the event captured in the returned object.
                return event.isChunkAffected(world, x, z);
            }
        };
    }

    /**
     * Shared by the ban and untrust handlers. The target's membership is refreshed over a scope
     * that depends on the event's area.
     */
    private void onMemberEdit(LandEditMemberEvent event) {
        Land land = event.getLand();
        ProtectionManager manager = ProtectionManager.getInstance();

        Area area = event.getArea();
        UUID targetUUID = event.getTargetUUID();

        // A null area means the edit covers the whole land, so one chunk filter is sent per
        // container.
        if (area == null) {
            for (Container container : land.getContainers()) {
                manager.updateMember(createChunkFilter(event.getLandPlayer(), container), targetUUID);
            }
        } else {
            LandPlayer landPlayer = event.getLandPlayer();

            // A LandArea with a bounding box is refreshed as a box between its min and max block
            // coordinates. A LandArea without a box sends nothing.
            if (area instanceof LandArea) {
                LandArea landArea = (LandArea) area;
                BoundingBox boundingBox = landArea.getBoundingBox();

                if (boundingBox != null) {
                    World world = boundingBox.getWorld();
                    BlockCoordinate min = boundingBox.getMin();
                    BlockCoordinate max = boundingBox.getMax();

                    manager.updateMember(new ProtectionArea(landPlayer == null ? null : landPlayer.getUID(), this, world, new BaseFarmLocation(world, min.getX(), min.getY(), min.getZ()), new BaseFarmLocation(world, max.getX(), max.getY(), max.getZ())), targetUUID);
                }
            } else {
                // Any other kind of Area sends one filter per container, built over the land's
                // chunks.
                for (Container container : land.getContainers()) {
                    // Only blocks of the land that lie outside any of its sub-areas
                    manager.updateMember(new ProtectionArea(landPlayer == null ? null : landPlayer.getUID(), this, container.getWorld().getWorld(), null, null) {
                        @Override
                        public boolean isBlockIncluded(World world, int x, int y, int z) {
                            // The area is looked up for every tested block, and blocks whose area
                            // is a LandArea are left out.
                            return isChunkIncluded(world, x >> 4, z >> 4) && !(land.getArea(new Location(world, x, y, z)) instanceof LandArea);
                        }

                        @Override
                        public boolean isBlockColumnIncluded(World world, int x, int z) {
                            // The column test skips the LandArea exclusion, so a column passes on
                            // its chunk alone.
                            return isChunkIncluded(world, x >> 4, z >> 4);
                        }

                        @Override
                        public boolean isChunkIncluded(World world, int x, int z) {
                            // The land is asked with the given world, not the loop's container, so
                            // every container's filter tests against all of the land's chunks.
                            return land.hasChunk(world, x, z);
                        }
                    }, targetUUID);
                }
            }
        }
    }
}
