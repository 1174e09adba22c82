// Stand-in for the Bukkit server API (not the real server): something that holds permissions.
package org.bukkit.permissions;

import java.util.Set;

public interface Permissible {
    boolean isOp();

    void setOp(boolean op);

    boolean hasPermission(String name);

    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
