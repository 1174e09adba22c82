// Stand-in for the Lands API (not the real plug-in): a role with its flags.
package me.selsarel.lands.api.role;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.selsarel.lands.api.flags.type.RoleFlag;
import me.selsarel.lands.api.role.enums.RoleType;

public class Role {
    public static final Role OWNER = new Role(RoleType.OWNER);

    private final RoleType type;
    public final Set<RoleFlag> flags = new HashSet<>();

    public Role(RoleType type, RoleFlag... flags) {
        this.type = type;
        this.flags.addAll(List.of(flags));
    }

    public RoleType getType() { return type; }
    public boolean hasFlag(RoleFlag flag) { return type == RoleType.OWNER || flags.contains(flag); }
}
