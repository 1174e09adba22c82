// Stand-in for the Bukkit server API (not the real server): one permission in force for a holder, with its value.
package org.bukkit.permissions;

public class PermissionAttachmentInfo {
    private final String permission;
    private final boolean value;

    /**
     * The holder is not kept, unlike Bukkit.
     */
    public PermissionAttachmentInfo(Permissible permissible, String permission, boolean value) {
        this.permission = permission;
        this.value = value;
    }

    public String getPermission() { return permission; }
    public boolean getValue() { return value; }

    @Override
    public String toString() { return permission + "=" + value; }
}
