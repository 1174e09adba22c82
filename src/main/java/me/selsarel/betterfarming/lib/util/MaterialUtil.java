package me.selsarel.betterfarming.lib.util;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.Material;

public class MaterialUtil {

    /**
     * Parses a material name such as "wheat" or "minecraft:wheat". A name that is no material gives
     * null, and is logged with the path it was read from unless silent.
     */
    public static Material parseMaterial(String name, boolean silent, String path) {
        // Bukkit's matchMaterial accepts any case and the "minecraft:" prefix. A null name gives
        // null and is logged as 'null' unless silent.
        Material material = name == null ? null : Material.matchMaterial(name);
        if (material == null && !silent) {
            BetterFarmingPlugin.warn("Unknown material '" + name + "' at " + path + ".");
        }

        return material;
    }
}
