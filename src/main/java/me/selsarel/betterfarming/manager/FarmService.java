/*
 * Looks up farms by world and block position, and farm users by UUID, through the plugin's
 * database. It pauses and resumes owner-bound farms as their owners quit and join.
 */
package me.selsarel.betterfarming.manager;

import java.util.UUID;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.database.Database;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.farmworld.WorldFarms;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * Finds farms by location and users by id for the listeners and commands.
 */
public class FarmService {

    /**
     * Fetched from the plugin instance on every call instead of being cached.
     */
    private Database getDatabase() {
        return BetterFarming.getInstance().getDatabase();
    }

    @Nullable
    public WorldFarms getWorldFarms(World world) {
        return getDatabase().getFarms(world);
    }

    @Nullable
    public WorldFarms getWorldFarms(String world) {
        return getDatabase().getFarms(world);
    }

    public void loadWorld(String name) {
        getDatabase().loadWorld(Bukkit.getWorld(name));
    }

    @Nullable
    public FarmImpl getFarm(World world, int x, int y, int z) {
        WorldFarms farms = getWorldFarms(world);
        // Null when the world has no farm data, or when no farm lies at that block.
        return farms == null ? null : farms.getFarmAt(x, y, z);
    }

    @Nullable
    public FarmImpl getFarm(Location location) {
        // Uses block coordinates, so any point inside a block finds the same farm.
        return getFarm(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Nullable
    public FarmImpl findFarm(Location location) {
        // Gives the same result as getFarm.
        return getFarm(location);
    }

    public boolean isFarmLocation(Location location) {
        return getFarm(location) != null;
    }

    /**
     * The user of an online player, loaded when missing.
     */
    public FarmUser getFarmUser(UUID uuid) {
        // Loads the user when missing, so it returns a user where getUser may not.
        return getDatabase().loadOnlineUser(uuid);
    }

    /**
     * Loads the player's user and re-evaluates the farms that wait for their owner.
     */
    public void playerJoin(Player player) {
        // Joining loads the user and its farms before the loop.
        for (FarmImpl farm : getFarmUser(player.getUniqueId()).getFarms()) {
            // Only farms that need their owner and were paused for the owner's absence are
            // rescheduled; farms paused for other reasons stay as they are.
            if (farm.farmType.requiresOwner && farm.getStatus() == FarmImpl.FarmStatus.PAUSED_OWNER_OFFLINE) {
                farm.scheduleUpdate();
            }
        }
    }

    /**
     * Pauses the farms that need their owner online, then lets the user go.
     */
    public void playerQuit(UUID uuid) {
        // Uses getUser, not loadOnlineUser, so a player whose user was never loaded is not loaded
        // just to quit.
        FarmUser user = getDatabase().getUser(uuid);
        if (user == null) {
            return;
        }

        for (FarmImpl farm : user.getFarms()) {
            // Farms that do not need their owner keep running.
            if (farm.farmType.requiresOwner) {
                farm.setStatus(FarmImpl.FarmStatus.PAUSED_OWNER_OFFLINE, false);
            }
        }

        // Unloaded after the loop, so the farms are paused while the user's farm list is still at
        // hand.
        getDatabase().unloadUser(uuid);
    }
}
