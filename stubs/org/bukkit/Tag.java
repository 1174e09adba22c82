// Stand-in for the Bukkit server API (not the real server): named sets of materials.
package org.bukkit;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public interface Tag<T extends Keyed> extends Keyed {
    Tag<Material> LOGS = new MaterialTag("logs", m -> {
        String n = m.name();
        return n.endsWith("_LOG") || n.endsWith("_WOOD") || n.endsWith("_STEM") && !n.contains("MELON") && !n.contains("PUMPKIN") && !n.equals("MUSHROOM_STEM")
                || n.endsWith("_HYPHAE");
    });
    Tag<Material> LEAVES = new MaterialTag("leaves", m -> m.name().endsWith("_LEAVES"));
    Tag<Material> SAPLINGS = new MaterialTag("saplings", m -> m.name().endsWith("_SAPLING") && !m.name().startsWith("POTTED") && m != Material.BAMBOO_SAPLING || m == Material.MANGROVE_PROPAGULE);
    Tag<Material> CROPS = new MaterialTag("crops", m -> m == Material.WHEAT || m == Material.CARROTS || m == Material.POTATOES || m == Material.BEETROOTS
            || m == Material.MELON_STEM || m == Material.PUMPKIN_STEM || m == Material.TORCHFLOWER_CROP || m == Material.PITCHER_CROP);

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
