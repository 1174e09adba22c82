// Stand-in for the Bukkit server API (not the real server): an entity with equipment.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    EntityEquipment getEquipment();

    void setRemoveWhenFarAway(boolean remove);
}
