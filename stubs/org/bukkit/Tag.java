// Stand-in for the Bukkit server API (not the real server): named sets of materials.
package org.bukkit;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;

public interface Tag<T extends Keyed> {
    Tag<Material> LOGS = new MaterialTag(m -> m.name().endsWith("_LOG"));

    boolean isTagged(T item);

    final class MaterialTag implements Tag<Material> {
        private final Set<Material> values = EnumSet.noneOf(Material.class);

        MaterialTag(Predicate<Material> filter) {
            for (Material m : Material.values()) {
                if (filter.test(m)) values.add(m);
            }
        }

        @Override public boolean isTagged(Material item) { return values.contains(item); }
    }
}
