// Stand-in for the Bukkit server API (not the real server): an event called through the plugin manager.
package org.bukkit.event;

public abstract class Event {
    private final boolean async;
    /** Only Cancellable events read and set it. */
    boolean cancelled;

    public Event() { this(false); }

    public Event(boolean isAsync) { this.async = isAsync; }

    public String getEventName() { return getClass().getSimpleName(); }

    /**
     * Abstract in Bukkit; here it is looked up by event class.
     */
    public HandlerList getHandlers() { return HandlerList.of(getClass()); }

    public final boolean isAsynchronous() { return async; }

    public enum Result { DENY, DEFAULT, ALLOW }
}
