// Stand-in for the Residence plug-in (not the real plug-in): a residence box with its owner, flags and the players inside.
package com.bekvon.bukkit.residence.protection;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class ClaimedResidence {
    private final World world;
    private final int minX, minY, minZ, maxX, maxY, maxZ;
    private final ResidencePermissions permissions;

    ClaimedResidence(UUID owner, Location a, Location b) {
        this.world = a.getWorld();
        minX = Math.min(a.getBlockX(), b.getBlockX());
        minY = Math.min(a.getBlockY(), b.getBlockY());
        minZ = Math.min(a.getBlockZ(), b.getBlockZ());
        maxX = Math.max(a.getBlockX(), b.getBlockX());
        maxY = Math.max(a.getBlockY(), b.getBlockY());
        maxZ = Math.max(a.getBlockZ(), b.getBlockZ());
        permissions = new ResidencePermissions(owner);
    }

    public ResidencePermissions getPermissions() { return permissions; }

    public boolean contains(Location l) {
        return world.equals(l.getWorld()) && l.getBlockX() >= minX && l.getBlockX() <= maxX && l.getBlockY() >= minY && l.getBlockY() <= maxY && l.getBlockZ() >= minZ && l.getBlockZ() <= maxZ;
    }

    /** The online players standing inside the residence now. */
    public List<Player> getPlayersInResidence() {
        return Bukkit.getOnlinePlayers().stream().filter(player -> contains(player.getLocation())).collect(Collectors.toList());
    }
}
