// Stand-in for the Bukkit server API (not the real server): boss bar flags.
package org.bukkit.boss;

/**
 * Empty here; Bukkit defines DARKEN_SKY, PLAY_BOSS_MUSIC and CREATE_FOG.
 */
public enum BarFlag { }
