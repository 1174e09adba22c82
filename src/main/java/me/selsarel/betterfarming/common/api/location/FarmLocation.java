/*
 * Anything that can produce a Bukkit Location.
 */
package me.selsarel.betterfarming.common.api.location;

import org.bukkit.Location;

public interface FarmLocation {
    Location toLocation();
}
