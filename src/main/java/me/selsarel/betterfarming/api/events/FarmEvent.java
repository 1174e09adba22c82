/*
 * Base of the farm events. It holds the causing user, which may be null, and the farm, plus a
 * cancelled flag that starts as false. Subclasses supply their HandlerList. putUuids records the
 * owner's uuid under owner, and putData records the farm's id under farm_id.
 */
package me.selsarel.betterfarming.api.events;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.internal.api.events.CustomEvent;

import org.bukkit.event.Cancellable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A cancellable event about one farm.
 */
public abstract class FarmEvent extends CustomEvent implements Cancellable {
    @Nullable
    public final FarmUser user;
    protected final FarmImpl farm;
    /**
     * Starts as false, so an event goes ahead unless some handler cancels it.
     */
    private boolean cancelled;

    protected FarmEvent(@Nullable FarmUser user, FarmImpl farm) {
        this.user = user;
        this.farm = farm;
    }

    public FarmImpl getFarm() {
        return this.farm;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void putUuids(@NotNull ImmutableMap.Builder<String, Collection<UUID>> builder) {
        // The owner is the only uuid added, wrapped in a one-element collection.
        builder.put("owner", Collections.singleton(this.farm.getOwner()));
    }

    @Override
    public void putData(@NotNull ImmutableMap.Builder<String, Object> builder) {
        builder.put("farm_id", this.farm.getID());
    }
}
