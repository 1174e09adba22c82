/*
 * Fires Bukkit events through the plugin manager and reports whether they ended up cancelled.
 */
package me.selsarel.betterfarming.core.event;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public final class EventBus {
    private EventBus() {
    }

    /**
     * Calls the event and returns whether a listener cancelled it.
     */
    public static boolean post(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return event instanceof Cancellable cancellable && cancellable.isCancelled();
    }

    public static boolean isCancelled(Event event) {
        // Same as post: each call fires the event again instead of only reading its state.
        return post(event);
    }
}
