// Stand-in for the Bukkit server API (not the real server): lets data types make nested containers.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
}
