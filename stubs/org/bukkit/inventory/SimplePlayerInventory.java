// Stand-in for the Bukkit server API (not the real server): a player's inventory, slots 0-8 hotbar, 9-35 storage, 36-39 boots..helmet, 40 off hand.
package org.bukkit.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class SimplePlayerInventory extends SimpleInventory implements PlayerInventory {
    private final HumanEntity owner;
    private int heldSlot;

    public SimplePlayerInventory(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, "Player");
        this.owner = owner;
    }

    @Override protected int storageSize() { return 36; }
    @Override public HumanEntity getHolder() { return owner; }
    @Override public int getHeldItemSlot() { return heldSlot; }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        this.heldSlot = slot;
    }

    @Override public ItemStack[] getExtraContents() { return new ItemStack[] {getItem(40)}; }

    private static int index(EquipmentSlot slot, int held) {
        return switch (slot) {
            case HAND -> held;
            case OFF_HAND -> 40;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }

    /** Never null: air for an empty slot, as on the server. */
    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        ItemStack item = getItem(index(slot, heldSlot));
        return item == null ? new ItemStack(org.bukkit.Material.AIR, 0) : item;
    }

    @Override public void setItem(EquipmentSlot slot, ItemStack item) { setItem(index(slot, heldSlot), item); }
    @Override public ItemStack getItemInMainHand() { return getItem(EquipmentSlot.HAND); }
    @Override public void setItemInMainHand(ItemStack item) { setItem(EquipmentSlot.HAND, item); }
    @Override public ItemStack getItemInOffHand() { return getItem(EquipmentSlot.OFF_HAND); }
    @Override public void setItemInOffHand(ItemStack item) { setItem(EquipmentSlot.OFF_HAND, item); }
    @Override public ItemStack getHelmet() { return getItem(39); }
    @Override public void setHelmet(ItemStack helmet) { setItem(39, helmet); }
    @Override public ItemStack getChestplate() { return getItem(38); }
    @Override public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }
    @Override public ItemStack getLeggings() { return getItem(37); }
    @Override public void setLeggings(ItemStack leggings) { setItem(37, leggings); }
    @Override public ItemStack getBoots() { return getItem(36); }
    @Override public void setBoots(ItemStack boots) { setItem(36, boots); }
    @Override public ItemStack[] getArmorContents() { return new ItemStack[] {getItem(36), getItem(37), getItem(38), getItem(39)}; }
}
