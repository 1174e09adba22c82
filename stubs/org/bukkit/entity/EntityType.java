// Stand-in for the Bukkit server API (not the real server): entity kinds.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, ARMOR_STAND, PLAYER, ITEM_FRAME, EXPERIENCE_ORB, ARROW, FALLING_BLOCK, PRIMED_TNT, MINECART, BOAT,
    CREEPER, SKELETON, ZOMBIE, SPIDER, ENDERMAN, COW, PIG, SHEEP, CHICKEN, VILLAGER, BEE, UNKNOWN;
}
