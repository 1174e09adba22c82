package me.selsarel.betterfarming.common.api.location;

import org.bukkit.Location;
import org.bukkit.World;

public interface FarmLocation {
    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location toLocation();
}
