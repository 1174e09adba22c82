// Stand-in for the Bukkit server API (not the real server): something with a namespaced key.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
