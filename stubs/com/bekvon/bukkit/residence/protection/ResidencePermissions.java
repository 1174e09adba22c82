// Stand-in for the Residence plug-in (not the real plug-in): a residence's flags, set per player.
package com.bekvon.bukkit.residence.protection;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.bekvon.bukkit.residence.containers.Flags;

import org.bukkit.entity.Player;

public class ResidencePermissions {
    private final UUID owner;
    private final Map<UUID, Map<Flags, Boolean>> playerFlags = new HashMap<>();

    ResidencePermissions(UUID owner) { this.owner = owner; }

    public void setPlayerFlag(UUID player, Flags flag, Boolean value) {
        playerFlags.computeIfAbsent(player, k -> new EnumMap<>(Flags.class)).put(flag, value);
    }

    /** The owner has every flag; otherwise the player's own value, else the default. */
    public boolean playerHas(Player player, Flags flag, boolean def) {
        if (player.getUniqueId().equals(owner)) return true;
        Boolean value = playerFlags.getOrDefault(player.getUniqueId(), Map.of()).get(flag);
        return value == null ? def : value;
    }
}
