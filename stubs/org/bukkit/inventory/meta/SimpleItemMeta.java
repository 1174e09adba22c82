// Stand-in for the Bukkit server API (not the real server): the item meta of the stand-in server, compared by value.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.SimplePersistentDataContainer;

public class SimpleItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private SimplePersistentDataContainer data = new SimplePersistentDataContainer();

    public SimpleItemMeta() { }

    protected SimpleItemMeta(ItemMeta other) {
        if (other instanceof SimpleItemMeta o) {
            displayName = o.displayName;
            lore = o.lore == null ? null : new ArrayList<>(o.lore);
            enchants = new LinkedHashMap<>(o.enchants);
            flags = EnumSet.copyOf(o.flags);
            data = o.data.clone();
        }
    }

    static boolean isSkull(Material type) {
        return type == Material.PLAYER_HEAD || type == Material.PLAYER_WALL_HEAD;
    }

    /**
     * Only player heads get a meta type of their own in this stub, unlike Bukkit, whose item
     * factory also gives other materials, such as potions or leather armor, their own meta types
     * and checks each of them in applicable.
     */
    public static ItemMeta forMaterial(Material type, ItemMeta source) {
        if (isSkull(type)) return new SimpleSkullMeta(source);
        return source == null ? new SimpleItemMeta() : new SimpleItemMeta(source);
    }

    public static boolean applicable(Material type, ItemMeta meta) {
        return !(meta instanceof SkullMeta) || isSkull(type);
    }

    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty() && data.isEmpty();
    }

    @Override public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    @Override public String getDisplayName() { return displayName == null ? "" : displayName; }
    @Override public void setDisplayName(String name) { this.displayName = name == null || name.isEmpty() ? null : name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void setLore(List<String> lore) {
        if (lore == null || lore.isEmpty()) {
            this.lore = null;
        } else {
            this.lore = new ArrayList<>();
            for (String line : lore) this.lore.add(line == null ? "" : line);
        }
    }

    /** The plug-in always passes true: the level is not checked. */
    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // With the flag false, Bukkit adds nothing and returns false when the level is outside the
        // enchantment's range; this stub stores any level.
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    @Override public void addItemFlags(ItemFlag... itemFlags) { Collections.addAll(flags, itemFlags); }

    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public SimpleItemMeta clone() {
        try {
            SimpleItemMeta m = (SimpleItemMeta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            m.enchants = new LinkedHashMap<>(enchants);
            m.flags = EnumSet.copyOf(flags);
            m.data = data.clone();
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleItemMeta m && m.getClass() == getClass() && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && enchants.equals(m.enchants) && flags.equals(m.flags)
                && data.equals(m.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags, data);
    }

    @Override
    public String toString() { return "meta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", flags=" + flags + ", data=" + data + "}"; }
}
