// Stand-in for the Bukkit server API (not the real server): an event that can be cancelled (the flag is kept in the event).
package org.bukkit.event;

public interface Cancellable {
    default boolean isCancelled() { return ((Event) this).cancelled; }

    default void setCancelled(boolean cancel) { ((Event) this).cancelled = cancel; }
}
