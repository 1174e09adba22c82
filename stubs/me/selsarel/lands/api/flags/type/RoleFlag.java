// Stand-in for the Lands API (not the real plug-in): a flag a role holds.
package me.selsarel.lands.api.flags.type;

public record RoleFlag(String name) {
}
