// Stand-in for the Bukkit server API (not the real server): something that holds permissions.
package org.bukkit.permissions;

import java.util.Set;

public interface Permissible {
    boolean isOp();

    void setOp(boolean op);

    /** True when set for it, else by the permission's default (op when undeclared). */
    boolean hasPermission(String name);

    boolean isPermissionSet(String name);

    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
