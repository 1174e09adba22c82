// Stand-in for the Bukkit server API (not the real server): sounds the plug-in and its resources name.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_DESTROY, BLOCK_WOOD_BREAK, ENTITY_VILLAGER_WORK_FARMER
}
