// Stand-in for the Bukkit server API (not the real server): an online player.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

/**
 * Abstract here, unlike Spigot's class, whose methods throw UnsupportedOperationException unless
 * overridden.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    java.util.Set<org.bukkit.permissions.PermissionAttachmentInfo> getEffectivePermissions();

    String getDisplayName();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean isSneaking();

    void setSneaking(boolean sneak);

    boolean performCommand(String command);

    void chat(String message);

    void updateInventory();

    Spigot spigot();

    abstract class Spigot {
        public abstract void sendMessage(ChatMessageType position, BaseComponent... components);
    }
}
