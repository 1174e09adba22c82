// Stand-in for the Bukkit server API (not the real server): an armor stand.
package org.bukkit.entity;

import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public interface ArmorStand extends LivingEntity {
    void setSmall(boolean small);

    void setArms(boolean arms);

    void setBasePlate(boolean basePlate);

    boolean isVisible();

    void setVisible(boolean visible);

    void setMarker(boolean marker);

    void setItem(EquipmentSlot slot, ItemStack item);
}
