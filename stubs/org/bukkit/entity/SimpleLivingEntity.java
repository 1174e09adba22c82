// Stand-in for the Bukkit server API (not the real server): living entities of the stand-in worlds.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.SimpleEquipment;

public class SimpleLivingEntity extends SimpleEntity implements LivingEntity {
    private final EntityEquipment equipment = new SimpleEquipment();

    public SimpleLivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    protected SimpleLivingEntity(EntityType type, Location location, UUID uuid) {
        super(type, location, uuid);
    }

    @Override public EntityEquipment getEquipment() { return equipment; }
    /**
     * Ignored in this stub, unlike Bukkit.
     */
    @Override public void setRemoveWhenFarAway(boolean remove) { }
}
