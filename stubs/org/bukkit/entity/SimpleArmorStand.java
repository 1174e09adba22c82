// Stand-in for the Bukkit server API (not the real server): an armor stand of the stand-in worlds.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class SimpleArmorStand extends SimpleLivingEntity implements ArmorStand {
    private boolean visible = true;

    public SimpleArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    /**
     * Unlike Bukkit, this stub ignores these four flags.
     */
    @Override public void setSmall(boolean small) { }
    @Override public void setArms(boolean arms) { }
    @Override public void setBasePlate(boolean basePlate) { }
    @Override public boolean isVisible() { return visible; }
    @Override public void setVisible(boolean visible) { this.visible = visible; }
    @Override public void setMarker(boolean marker) { }
    @Override public void setItem(EquipmentSlot slot, ItemStack item) { getEquipment().setItem(slot, item); }
}
