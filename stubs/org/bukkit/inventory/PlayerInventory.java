// Stand-in for the Bukkit server API (not the real server): a player's inventory (36 storage slots, armor, off hand).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory, EntityEquipment {
}
