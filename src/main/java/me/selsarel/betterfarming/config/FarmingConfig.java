/*
 * Holds the plugin's main settings as one shared instance. init builds it once through the plugin,
 * and getInstance returns that same object afterwards, or null before init. reload rebuilds the
 * cached data (enabled world names, allowed farm-land blocks and farm types) and raises protection
 * offsets in the stored values. The lookup methods answer from these caches. findLevelBelow and
 * findLevelAbove instead read level thresholds straight from the configuration on each call.
 */
package me.selsarel.betterfarming.config;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.lib.config.BaseConfig;
import me.selsarel.betterfarming.lib.config.ConfigType;
import me.selsarel.betterfarming.lib.util.MaterialUtil;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class FarmingConfig extends BaseConfig {

    /**
     * Blocks that may become farm land, rebuilt from farm.creation.farm-land.filter.blocks on
     * reload; names that do not parse as materials are left out.
     */
    private final Set<Material> allowedBlocks = new HashSet<>();
    /**
     * Built when the object is created, so BetterFarming.instance must already be set before init
     * is called.
     */
    private final NamespacedKey key = new NamespacedKey(BetterFarming.instance, "betterfarming");
    /**
     * Names of enabled worlds; an entry of "*" enables every world.
     */
    private HashSet<String> worlds;
    private static FarmingConfig instance;
    /**
     * Cleared and refilled in place on reload, so code holding this map sees the new types without
     * fetching it again.
     */
    public final Map<String, FarmType> farmTypes = new LinkedHashMap<>();
    public FarmType defaultFarmType;

    @Override
    public ConfigType getType() {
        return ConfigType.NORMAL;
    }

    @Override
    public void addDefaults(ImmutableMap.Builder<String, Object> builder) {
    }

    public NamespacedKey getKey() {
        return key;
    }

    public static FarmingConfig getInstance() {
        return instance;
    }

    private FarmingConfig(Plugin plugin) {
        super(plugin, plugin.getDataFolder().getAbsolutePath(), "config", "[Config]");
        load();
    }

    /**
     * Only the first call builds the config; later calls ignore the argument and return the same
     * instance.
     */
    public static FarmingConfig init(BetterFarming plugin) {
        if (instance == null) {
            instance = new FarmingConfig(plugin);
        }

        return instance;
    }

    public FarmType getFarmType(String key) {
        return key == null ? null : farmTypes.get(key);
    }

    /**
     * Reads the farm data stored in the item's meta, whose first element is the farm type; items
     * without meta or without farm data give null.
     */
    public FarmType getFarmType(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return null;
        }

        Object[] data = BetterFarming.getInstance().getVersion().getFarmData(item.getItemMeta());
        return data == null ? null : (FarmType) data[0];
    }

    public boolean isAllowedBlock(Material material) {
        return allowedBlocks.contains(material);
    }

    public boolean isEnabledWorld(World world) {
        return worlds.contains(world.getName()) || worlds.contains("*");
    }

    @Override
    protected void reload(boolean first) {
        allowedBlocks.clear();

        withValue("general.worlds", () -> {
            worlds = new HashSet<>(getStringList("general.worlds"));
        });

        withValue("command.aliases", () -> {
            // Stores an empty alias list when none is set, so later reads of the key find a list.
            if (get("command.aliases") == null) {
                set("command.aliases", new ArrayList<>());
            }
        });

        // protection offsets below 1 are raised to 1
        for (String id : new String[] {"y-plus", "y-minus"}) {
            if (getInt("farm.protection." + id) < 1) {
                set("farm.protection." + id, 1);
            }
        }

        excludeKeys("r", "i", "s", "o", "l", "type", "levels", "model-data");

        withValue("farm.creation.farm-land.filter.blocks", () -> {
            allowedBlocks.clear();

            for (String s : getStringList("farm.creation.farm-land.filter.blocks")) {
                Material material = MaterialUtil.parseMaterial(s, false, "farm.creation.farm-land.filter.blocks");

                if (material != null) {
                    allowedBlocks.add(material);
                }
            }
        });

        // The farm types, in the order of their file; the first one is the default. They are read
        // before the old ones are replaced, so a file that fails to read keeps the types in use.
        Map<String, FarmType> loaded = FarmType.loadAll(plugin);
        farmTypes.clear();
        farmTypes.putAll(loaded);
        // Null when no farm types were loaded, so callers must check it before use.
        defaultFarmType = farmTypes.isEmpty() ? null : farmTypes.values().iterator().next();
    }

    /**
     * Level 1 has no entry; levels 2 and up are read from levelType.N.value until a value of 0
     * ends the list. For rising values it returns the highest level whose value does not exceed
     * the given one: with level 2 at 10 and level 3 at 20, a value of 15 gives 2, 10 gives 2, 5
     * gives 1, and 25 gives 3, the last level. growth_interval is compared the other way, stopping
     * at the first value below the given one.
     */
    public int findLevelBelow(String levelType, int value) {
        int level = 1;

        // growth_interval levels have decreasing values
        if (!levelType.equals("growth_interval")) {
            for (int i = 2; i < 1000000; i++) {
                int levelValue = getInt(levelType + "." + i + ".value");

                if (levelValue == 0) {
                    return level;
                } else {
                    level++;
                }

                if (levelValue > value) {
                    return i - 1;
                }
            }
        } else {
            for (int i = 2; i < 1000000; i++) {
                int levelValue = getInt(levelType + "." + i + ".value");

                if (levelValue == 0) {
                    // Breaks rather than returns, so the end of the list falls through to return
                    // the count of levels, as the other branch does.
                    break;
                } else {
                    level++;
                }

                if (levelValue < value) {
                    return i - 1;
                }
            }
        }

        return level;
    }

    /**
     * Same scan as findLevelBelow, but it returns the first level whose value passes the given one
     * rather than the level before it. With level 2 at 10 and level 3 at 20, a value of 15 gives
     * 3, 10 gives 3 and 5 gives 2. Past the last level it returns that last level.
     */
    public int findLevelAbove(String levelType, int value) {
        int level = 1;

        // growth_interval levels have decreasing values
        if (!levelType.equals("growth_interval")) {
            for (int i = 2; i < 1000000; i++) {
                int levelValue = getInt(levelType + "." + i + ".value");

                if (levelValue == 0) {
                    return level;
                } else {
                    level++;
                }

                if (levelValue > value) {
                    return i;
                }
            }
        } else {
            for (int i = 2; i < 1000000; i++) {
                int levelValue = getInt(levelType + "." + i + ".value");

                if (levelValue == 0) {
                    break;
                } else {
                    level++;
                }

                if (levelValue < value) {
                    return i;
                }
            }
        }

        return level;
    }
}
