// Stand-in for the Bukkit server API (not the real server): a crafting grid with its result.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
}
