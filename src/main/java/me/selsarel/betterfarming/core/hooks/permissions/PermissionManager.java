/*
 * Scans a player's effective permissions for numeric suffixes under a base node;
 * getPermissionValue only delegates to getLimit.
 */
package me.selsarel.betterfarming.core.hooks.permissions;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * Reads number permissions such as betterfarming.total.5: the highest granted number, 0 when none.
 */
public class PermissionManager {

    public int getPermissionValue(Player player, String permission) {
        return getLimit(player, permission);
    }

    public int getLimit(Player player, String permission) {
        // The trailing dot keeps a node such as betterfarming.totals.9 from counting for
        // betterfarming.total.
        String prefix = permission.toLowerCase() + ".";
        int max = 0;
        for (PermissionAttachmentInfo info : player.getEffectivePermissions()) {
            String name = info.getPermission().toLowerCase();
            // Permissions set to false are skipped, and the comparison ignores case.
            if (info.getValue() && name.startsWith(prefix)) {
                try {
                    // A suffix that is not a plain integer, such as a wildcard, throws and is
                    // ignored.
                    max = Math.max(max, Integer.parseInt(name.substring(prefix.length())));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return max;
    }
}
