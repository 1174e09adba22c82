/*
 * Event carrying the farm, the user and a Reason; cancelling it goes through FarmEvent's flag. Its
 * own static HandlerList is returned by both getHandlerList and getHandlers, as Bukkit needs one
 * list per event class.
 */
package me.selsarel.betterfarming.api.events;

import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fired before a farm is deleted; cancelling it keeps the farm.
 */
public class FarmBreakEvent extends FarmEvent {
    private static final HandlerList handlers = new HandlerList();
    public final Reason reason;

    /**
     * user is null when no player is tied to the break.
     */
    public FarmBreakEvent(@Nullable FarmUser user, FarmImpl farm, Reason reason) {
        super(user, farm);
        this.reason = reason;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public @NotNull HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Reason tells handlers what led to the removal, such as a player, an invalid farm, or land
     * being unclaimed or untrusted.
     */
    public enum Reason {
        DEFAULT,
        PLAYER,
        INVALID,
        LAND_UNCLAIM,
        LAND_UNTRUST
    }
}
