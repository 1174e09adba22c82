// Stand-in for the Bukkit server API (not the real server): marks a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
