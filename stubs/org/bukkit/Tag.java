// Stand-in for the Bukkit server API (not the real server): named sets of materials.
package org.bukkit;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public interface Tag<T extends Keyed> extends Keyed {
    Tag<Material> LOGS = new MaterialTag("logs", m -> m.name().endsWith("_LOG"));

    boolean isTagged(T item);

    final class MaterialTag implements Tag<Material> {
        private final NamespacedKey key;
        private final Set<Material> values;

        MaterialTag(String key, java.util.function.Predicate<Material> filter) {
            this.key = NamespacedKey.minecraft(key);
            EnumSet<Material> set = EnumSet.noneOf(Material.class);
            for (Material m : Material.values()) {
                if (filter.test(m)) set.add(m);
            }
            this.values = Collections.unmodifiableSet(set);
        }

        @Override public boolean isTagged(Material item) { return values.contains(item); }
        @Override public NamespacedKey getKey() { return key; }
    }
}
