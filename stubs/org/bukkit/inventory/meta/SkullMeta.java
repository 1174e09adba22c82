// Stand-in for the Bukkit server API (not the real server): the meta of a player head.
package org.bukkit.inventory.meta;

/**
 * Bukkit's SkullMeta declares owner methods; this stub declares none.
 */
public interface SkullMeta extends ItemMeta {
}
