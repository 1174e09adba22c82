/*
 * Event raised with the new farm and the placing user, which may be null. It keeps its own static
 * HandlerList, returned by both getHandlerList and getHandlers, and it is cancelled through
 * FarmEvent's flag.
 */
package me.selsarel.betterfarming.api.events;

import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fired before a placed farm is created; cancelling it refuses the farm.
 */
public class FarmPlaceEvent extends FarmEvent {
    private static final HandlerList handlers = new HandlerList();

    public FarmPlaceEvent(@Nullable FarmUser user, FarmImpl farm) {
        super(user, farm);
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public @NotNull HandlerList getHandlers() {
        return handlers;
    }
}
