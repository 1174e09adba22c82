/*
 * Describes a farm. It covers identity and owner, its world and location, its area as min and max
 * points plus a radius, and its interval and fuel time. It also covers trusted players, chunk
 * state, and the delete and unload operations, which both return a boolean result.
 */
package me.selsarel.betterfarming.api.interfaces.farm;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

import me.selsarel.betterfarming.api.events.FarmBreakEvent;
import me.selsarel.betterfarming.api.interfaces.protection.FarmWorld;
import me.selsarel.betterfarming.common.api.location.FarmLocation;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.BlockVector;
import org.jetbrains.annotations.Nullable;

public interface Farm {
    int getID();

    UUID getOwner();

    FarmWorld getFarmWorld();

    FarmLocation getLocation();

    /**
     * Marked deprecated; getLocation also gives the farm's position.
     */
    @Deprecated
    Location getOrigin();

    BlockVector getMinPoint();

    BlockVector getMaxPoint();

    int getRadius();

    int getInterval();

    long getFuelTime();

    Set<UUID> getTrusted();

    Collection getTrustedPlayers();

    boolean isTrusted(UUID uuid);

    boolean isChunkLoaded();

    boolean delete(@Nullable Player breaker, FarmBreakEvent.Reason reason);

    boolean unload(boolean saveFarm, boolean checkChunkLoad);
}
