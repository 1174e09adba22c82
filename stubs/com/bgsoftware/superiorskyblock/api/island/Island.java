// Stand-in for the SuperiorSkyblock API (not the real plug-in): an island with owner, members, coops, privileges and its events.
package com.bgsoftware.superiorskyblock.api.island;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.events.IslandDisbandEvent;
import com.bgsoftware.superiorskyblock.api.events.IslandUncoopPlayerEvent;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Island {
    private final SuperiorPlayer owner;
    private final Location minimum, maximum;
    public final Set<SuperiorPlayer> members = new HashSet<>();
    public final Set<SuperiorPlayer> coops = new HashSet<>();
    public final Map<SuperiorPlayer, Set<IslandPrivilege>> privileges = new HashMap<>();

    public Island(SuperiorPlayer owner, Location minimum, Location maximum) {
        this.owner = owner;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public SuperiorPlayer getOwner() { return owner; }
    public Location getMinimum() { return minimum; }
    public Location getMaximum() { return maximum; }
    public boolean isMember(SuperiorPlayer player) { return owner.equals(player) || members.contains(player); }
    public boolean isCoop(SuperiorPlayer player) { return coops.contains(player); }

    public void setPermission(SuperiorPlayer player, IslandPrivilege privilege) { privileges.computeIfAbsent(player, k -> new HashSet<>()).add(privilege); }

    /** The owner holds every privilege; others only those set for them. */
    public boolean hasPermission(SuperiorPlayer player, IslandPrivilege privilege) {
        return owner.equals(player) || privileges.getOrDefault(player, Set.of()).contains(privilege);
    }

    public boolean isInside(Location l) {
        return minimum.getWorld().equals(l.getWorld()) && l.getBlockX() >= minimum.getBlockX() && l.getBlockX() <= maximum.getBlockX()
                && l.getBlockZ() >= minimum.getBlockZ() && l.getBlockZ() <= maximum.getBlockZ();
    }

    public void uncoopPlayer(SuperiorPlayer by, SuperiorPlayer target) {
        Bukkit.getPluginManager().callEvent(new IslandUncoopPlayerEvent(this, by, target));
        coops.remove(target);
    }

    public void disbandIsland() {
        Bukkit.getPluginManager().callEvent(new IslandDisbandEvent(this));
        SuperiorSkyblockAPI.islands.remove(this);
    }
}
