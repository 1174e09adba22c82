// Stand-in for the Bukkit server API (not the real server): the meta of a player head, with an owner and a game profile field.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Bukkit;

public class SimpleSkullMeta extends SimpleItemMeta implements SkullMeta {
    private Object profile;

    public SimpleSkullMeta(ItemMeta other) {
        super(other);
        if (other instanceof SimpleSkullMeta s) this.profile = s.profile;
    }

    @Override
    public boolean isEmpty() { return super.isEmpty() && profile == null; }

    @Override
    public SimpleSkullMeta clone() { return (SimpleSkullMeta) super.clone(); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && o instanceof SimpleSkullMeta s && Objects.equals(profile, s.profile);
    }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(profile); }

    @Override
    public String toString() { return super.toString() + (profile != null ? "{profile}" : ""); }
}
