// Stand-in for the Lands API (not the real plug-in): an area of a land with its trusted players and their roles.
package me.selsarel.lands.api.land;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.selsarel.lands.api.flags.type.RoleFlag;
import me.selsarel.lands.api.player.LandPlayer;
import me.selsarel.lands.api.role.Role;
import me.selsarel.lands.api.role.enums.RoleType;

import org.bukkit.Material;

public class Area {
    protected final Land land;
    public final Map<UUID, Role> trusted = new HashMap<>();
    public final Role visitor = new Role(RoleType.VISITOR);

    Area(Land land) { this.land = land; }

    public boolean isTrusted(UUID uuid) { return land.owner.equals(uuid) || trusted.containsKey(uuid); }
    public Role getRole(UUID uuid) { return land.owner.equals(uuid) ? Role.OWNER : trusted.getOrDefault(uuid, visitor); }
    public boolean hasRoleFlag(UUID uuid, RoleFlag flag) { return getRole(uuid).hasFlag(flag); }
    public boolean hasRoleFlag(LandPlayer player, RoleFlag flag, Material material, boolean sendMessage) { return hasRoleFlag(player.getUID(), flag); }
}
