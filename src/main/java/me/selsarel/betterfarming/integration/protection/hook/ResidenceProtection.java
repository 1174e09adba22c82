/*
 * Adapts Residence claims to the farming protection hook, resolving each location to a
 * ClaimedResidence through the manager fetched in the constructor. Break, place and interact
 * checks require a residence and then test a Residence flag for the player. Access, membership and
 * pickup ask only whether the player is in the residence's player collection. The class registers
 * no event handlers, passes false to the superclass, and isOwner always returns false.
 */
package me.selsarel.betterfarming.integration.protection.hook;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.containers.Flags;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import java.util.UUID;

import me.selsarel.betterfarming.integration.protection.ProtectionManager;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResidenceProtection extends ProtectionHook {
    /**
     * Fetched from the Residence singleton before init() is called. Every location lookup goes
     * through getResidenceAt.
     */
    private final ResidenceManager residenceManager;

    public ResidenceProtection(String name) {
        super(name, false);
        residenceManager = Residence.getInstance().getResidenceManager();
        init();
    }

    @Override
    public @NotNull ProtectionManager.ClaimType getType() {
        return ProtectionManager.ClaimType.CLAIMING;
    }

    @Override
    public boolean canModifyRegion(@Nullable Player player, BaseFarmLocation loc1, BaseFarmLocation loc2) {
        // Only the two corners are tested, each through isClaimed. The player argument is not
        // used.
        return !isClaimed(loc1.getLocation()) && !isClaimed(loc2.getLocation());
    }

    @Override
    public @Nullable ProtectionCheck getMemberCheck(Location location) {
        ClaimedResidence residence = getResidenceAt(location);
        return residence == null ? null : new ProtectionCheck() {
            @Override
            public boolean isMember(UUID uuid) {
                final Player player = Bukkit.getPlayer(uuid);
                // A UUID with no online Player counts as a non-member.
                return player != null && residence.getPlayersInResidence().contains(player);
            }

            @Override
            public boolean canPickUp(UUID uuid) {
                // Pickup uses exactly the same membership test.
                return isMember(uuid);
            }
        };
    }

    @Override
    public boolean isOwner(UUID uuid, Location location) {
        return false;
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Lookup only, the result is not used
        getResidenceAt(location);
    }

    @Override
    public boolean isClaimed(Location location) {
        return getResidenceAt(location) != null;
    }

    @Override
    public boolean canPickUp(@NotNull Player player, @NotNull Location location) {
        // Passes true, so pickup is allowed wherever no residence exists.
        return canAccess(player, location, true);
    }

    @Override
    public boolean canAccess(Player player, Location location, boolean defaultIfUnclaimed) {
        final ClaimedResidence residence = getResidenceAt(location);
        if (residence == null) return defaultIfUnclaimed;
        return residence.getPlayersInResidence().contains(player);
    }

    @Override
    public boolean canAccessAt(UUID uuid, Location location, boolean defaultIfUnclaimed) {
        Player player = Bukkit.getPlayer(uuid);
        // For a UUID with no online Player, the result is true only when the location is unclaimed
        // and the default is true. A claimed location gives false.
        if (player == null) return getResidenceAt(location) == null && defaultIfUnclaimed;
        return canAccess(player, location, defaultIfUnclaimed);
    }

    @Override
    public boolean canBreak(Player player, Block block) {
        ClaimedResidence residence = getResidenceAt(block.getLocation());
        // An unclaimed block gives false, and otherwise the destroy flag decides. canPlace uses
        // the build flag and canInteract the container flag in the same way.
        return residence != null && residence.getPermissions().playerHas(player, Flags.destroy, false);
    }

    @Override
    public boolean canPlace(Player player, Block block) {
        ClaimedResidence residence = getResidenceAt(block.getLocation());
        return residence != null && residence.getPermissions().playerHas(player, Flags.build, false);
    }

    @Override
    public boolean canBreakAt(Player player, Location location, Material blockType) {
        return canAccess(player, location, false);
    }

    @Override
    public boolean canInteract(Player player, Block block) {
        ClaimedResidence residence = getResidenceAt(block.getLocation());
        return residence != null && residence.getPermissions().playerHas(player, Flags.container, false);
    }

    @Override
    public boolean isSelfManaged() {
        return false;
    }

    private ClaimedResidence getResidenceAt(Location location) {
        return residenceManager.getByLoc(location);
    }
}
