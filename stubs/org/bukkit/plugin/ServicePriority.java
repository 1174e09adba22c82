// Stand-in for the Bukkit server API (not the real server): which provider of a service wins.
package org.bukkit.plugin;

/**
 * Bukkit also has Lowest, Low, High and Highest.
 */
public enum ServicePriority { Normal }
