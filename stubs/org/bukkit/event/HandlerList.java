// Stand-in for the Bukkit server API (not the real server): the registered handlers of one event class, kept in priority order.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, HandlerList> BY_EVENT = new ConcurrentHashMap<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();
    private volatile RegisteredListener[] baked;

    public HandlerList() {
        ALL.add(this);
    }

    /**
     * Bukkit has no such method and needs each event class to declare its own static list; here
     * any event class gets one on first use.
     */
    public static HandlerList of(Class<? extends Event> event) { return BY_EVENT.computeIfAbsent(event, e -> new HandlerList()); }

    public synchronized void register(RegisteredListener listener) {
        if (listeners.contains(listener)) throw new IllegalStateException("This listener is already registered to priority " + listener.getPriority());
        listeners.add(listener);
        baked = null;
    }

    public synchronized void unregister(Plugin plugin) {
        if (listeners.removeIf(l -> l.getPlugin().equals(plugin))) baked = null;
    }

    public RegisteredListener[] getRegisteredListeners() {
        RegisteredListener[] b = baked;
        if (b == null) {
            synchronized (this) {
                List<RegisteredListener> sorted = new ArrayList<>(listeners);
                sorted.sort(Comparator.comparingInt(l -> l.getPriority().getSlot()));
                b = baked = sorted.toArray(new RegisteredListener[0]);
            }
        }
        return b;
    }

    public static ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
        ArrayList<RegisteredListener> list = new ArrayList<>();
        for (HandlerList h : ALL) {
            for (RegisteredListener l : h.getRegisteredListeners()) {
                if (l.getPlugin().equals(plugin)) list.add(l);
            }
        }
        return list;
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList h : ALL) h.unregister(plugin);
    }
}
