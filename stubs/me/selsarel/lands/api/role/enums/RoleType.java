// Stand-in for the Lands API (not the real plug-in): the kinds of roles.
package me.selsarel.lands.api.role.enums;

public enum RoleType {
    OWNER, NORMAL, VISITOR
}
