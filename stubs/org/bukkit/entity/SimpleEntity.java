// Stand-in for the Bukkit server API (not the real server): the entities of the stand-in worlds.
package org.bukkit.entity;

import java.util.Locale;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class SimpleEntity implements Entity {
    private final EntityType type;
    private final UUID uuid;
    protected Location location;
    private boolean persistent = true;
    private String customName;

    public SimpleEntity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    protected SimpleEntity(EntityType type, Location location, UUID uuid) {
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public EntityType getType() { return type; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }

    @Override
    public void remove() {
        location.getWorld().removeEntity(this);
    }

    @Override public boolean isPersistent() { return persistent; }
    @Override public void setPersistent(boolean persistent) { this.persistent = persistent; }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { this.customName = name; }
    /**
     * Both of these setters ignore their argument in this stub, while on the server they show or
     * hide the name tag and let the entity fall or not.
     */
    @Override public void setCustomNameVisible(boolean visible) { }
    @Override public void setGravity(boolean gravity) { }

    @Override public void sendMessage(String message) { }

    @Override
    public String getName() {
        if (customName != null) return customName;
        String n = type.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    @Override public boolean isOp() { return false; }
    @Override public void setOp(boolean op) { throw new UnsupportedOperationException("Cannot change op value of an entity"); }
    @Override public boolean hasPermission(String name) { return false; }
    @Override public java.util.Set<org.bukkit.permissions.PermissionAttachmentInfo> getEffectivePermissions() { return java.util.Set.of(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type + "," + uuid + " at " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ()
                + (customName != null ? ", name=" + customName : "") + "}";
    }
}
