/*
 * Adapts SuperiorSkyblock islands to the farming protection hook, finding the island at a location
 * through the static API. Break, place, interact and pickup checks look up an island privilege by
 * name and ask the island whether the player holds it. Access and membership accept the island
 * owner, members and coop players. Two MONITOR handlers react to uncoop and disband events. Each
 * builds a ProtectionArea from the island's minimum and maximum corners and passes it to
 * ProtectionManager. The superclass receives true, and init runs at the end of the constructor.
 */
package me.selsarel.betterfarming.integration.protection.hook;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.events.IslandDisbandEvent;
import com.bgsoftware.superiorskyblock.api.events.IslandUncoopPlayerEvent;
import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.island.IslandPrivilege;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import java.util.UUID;

import me.selsarel.betterfarming.integration.protection.hook.ProtectionArea;
import me.selsarel.betterfarming.integration.protection.ProtectionManager;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuperiorSkyblockProtection extends ProtectionHook implements Listener {

    public SuperiorSkyblockProtection(String name) {
        super(name, true);
        init();
    }

    @Override
    public boolean canBreak(Player player, Block block) {
        // The privilege is looked up by name on every call. An unclaimed block gives false through
        // hasPrivilege.
        return hasPrivilege(player, block.getLocation(), IslandPrivilege.getByName("BREAK"));
    }

    @Override
    public boolean canPlace(Player player, Block block) {
        return hasPrivilege(player, block.getLocation(), IslandPrivilege.getByName("BUILD"));
    }

    @Override
    public boolean canInteract(Player player, Block block) {
        return hasPrivilege(player, block.getLocation(), IslandPrivilege.getByName("INTERACT"));
    }

    @Override
    public boolean canBreakAt(Player player, Location location, Material blockType) {
        // The block type is ignored. Access follows island membership and gives false outside any
        // island.
        return canAccess(player, location, false);
    }

    @Override
    public @Nullable ProtectionCheck getMemberCheck(Location location) {
        Island island = getIslandAt(location);

        // Returns null when no island is found. Otherwise the check captures the island found now.
        return island == null ? null : new ProtectionCheck() {
            @Override
            public boolean isMember(UUID uuid) {
                // The owner is matched by UUID first. Anyone else must be a member or a coop
                // player of the captured island.
                if (island.getOwner().getUniqueId().equals(uuid)) return true;
                SuperiorPlayer player = SuperiorSkyblockAPI.getPlayer(uuid);
                return island.isMember(player) || island.isCoop(player);
            }

            @Override
            public boolean canPickUp(UUID uuid) {
                // "PICKUP_DROPS" is the privilege name looked up here and in canPickUp below.
                return island.hasPermission(SuperiorSkyblockAPI.getPlayer(uuid), IslandPrivilege.getByName("PICKUP_DROPS"));
            }
        };
    }

    @Override
    public @NotNull ProtectionManager.ClaimType getType() {
        return ProtectionManager.ClaimType.SKYBLOCK;
    }

    @Override
    public boolean supportsWorld(World world) {
        // Supported worlds are the ones the island grid reports as island worlds.
        return SuperiorSkyblockAPI.getGrid().isIslandsWorld(world);
    }

    @Override
    public boolean isOwner(UUID uuid, Location location) {
        Island island = getIslandAt(location);
        if (island == null) return false;
        return island.getOwner().getUniqueId().equals(uuid);
    }

    @Override
    public boolean isSelfManaged() {
        return true;
    }

    @Override
    public boolean isClaimed(Location location) {
        return getIslandAt(location) != null;
    }

    @Override
    public final boolean canPickUp(@NotNull Player player, @NotNull Location location) {
        // Declared final, so subclasses cannot change it. It uses the same privilege name as the
        // member check's canPickUp.
        return hasPrivilege(player, location, IslandPrivilege.getByName("PICKUP_DROPS"));
    }

    @Override
    public boolean canAccess(Player player, Location location, boolean defaultIfUnclaimed) {
        return canAccessAt(player.getUniqueId(), location, defaultIfUnclaimed);
    }

    @Override
    public boolean canAccessAt(UUID uuid, Location location, boolean defaultIfUnclaimed) {
        Island island = getIslandAt(location);
        if (island == null) return defaultIfUnclaimed;
        // The owner shortcut runs before the UUID is converted to a SuperiorPlayer.
        if (island.getOwner().getUniqueId().equals(uuid)) return true;
        SuperiorPlayer player = SuperiorSkyblockAPI.getPlayer(uuid);
        return island.isMember(player) || island.isCoop(player);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onIslandUncoop(IslandUncoopPlayerEvent event) {
        Island island = event.getIsland();
        Location minimum = island.getMinimum();
        Location maximum = island.getMaximum();

        SuperiorPlayer player = event.getPlayer();
        ProtectionManager manager = ProtectionManager.getInstance();
        // The acting player's UUID, or null, becomes the area's owner argument. The uncooped
        // target's membership is refreshed across the whole island box, from minimum to maximum.
        manager.updateMember(new ProtectionArea(player == null ? null : player.getUniqueId(), this, minimum.getWorld(), new BaseFarmLocation(minimum), new BaseFarmLocation(maximum)), event.getTarget().getUniqueId());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onIslandDisband(IslandDisbandEvent event) {
        Island island = event.getIsland();
        Location minimum = island.getMinimum();
        Location maximum = island.getMaximum();

        ProtectionManager manager = ProtectionManager.getInstance();
        // The owner UUID is null because no acting player is read from the event. The whole island
        // box from minimum to maximum goes to removeArea.
        manager.removeArea(new ProtectionArea(null, this, minimum.getWorld(), new BaseFarmLocation(minimum), new BaseFarmLocation(maximum)));
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Lookup only, the result is not used
        getIslandAt(location);
    }

    private boolean hasPrivilege(Player player, Location location, IslandPrivilege privilege) {
        Island island = getIslandAt(location);
        // Converts the Bukkit Player to a SuperiorPlayer for the privilege test, and returns false
        // outside any island.
        return island != null && island.hasPermission(SuperiorSkyblockAPI.getPlayer(player), privilege);
    }

    private Island getIslandAt(Location location) {
        return SuperiorSkyblockAPI.getIslandAt(location);
    }
}
