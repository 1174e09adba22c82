/*
 * Base class for events that copy the UUIDs and data involved in them into map builders supplied
 * by the caller.
 */
package me.selsarel.betterfarming.internal.api.events;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;

public abstract class CustomEvent extends Event {

    public CustomEvent() {
        // Marks the event asynchronous when it is built off the main thread; Bukkit rejects events
        // whose async flag does not match the thread that fires them.
        super(!Bukkit.isPrimaryThread());
    }

    public abstract void putUuids(@NotNull ImmutableMap.Builder<String, Collection<UUID>> builder);

    public abstract void putData(@NotNull ImmutableMap.Builder<String, Object> builder);
}
