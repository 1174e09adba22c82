// Stand-in for the Bukkit server API (not the real server): entity kinds.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, ARMOR_STAND, PLAYER;
}
