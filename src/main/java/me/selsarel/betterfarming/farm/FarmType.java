/*
 * Turns one entry of farms.yml into the data a farm of that type runs on. loadAll builds one per
 * key under types, and the constructor reads the scalar options, the fuel items, each crop's drop
 * table and a non-empty list of levels for each SettingKey. Lookups then go through these maps:
 * getSetting maps a stored value back to a level, while getFuel and getTable match items and
 * blocks. The small static readers fall back to defaults when keys are missing.
 */
package me.selsarel.betterfarming.farm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.selsarel.betterfarming.config.farm.FarmCategory;
import me.selsarel.betterfarming.config.farm.FuelEntry;
import me.selsarel.betterfarming.core.gui.config.settings.item.BaseSettings;
import me.selsarel.betterfarming.farm.Setting.SettingKey;
import me.selsarel.betterfarming.farm.crop.DropTable;
import me.selsarel.betterfarming.lib.config.BaseConfig;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of farm as the farm types file gives it: its crops and their drop tables, its fuel, and the
 * levels of its settings with their costs.
 */
public class FarmType {
    /**
     * id, key and name all hold the map key; display name, permission and item path default to it
     * too.
     */
    public final String id;
    public final String key;
    public final String name;
    public final String displayName;
    public final String permissionName;
    public final String itemPath;
    /**
     * Read upper-cased with CROP as default; an unknown category throws IllegalArgumentException
     * from valueOf.
     */
    public final FarmCategory category;
    public final double cost;
    /**
     * The three flags go through Boolean.parseBoolean on the text, so only "true", in any case,
     * enables them.
     */
    public final boolean consumesFuel;
    public final long maxFuel;
    public final boolean requiresOwner;
    public final boolean growTrees;
    /**
     * The block laid under the crops; null for types without farmland.
     */
    @Nullable
    public final Material farmland;
    /**
     * Always the same value as farmland.
     */
    @Nullable
    public final Material material;
    @Nullable
    public final Armor armor;
    @Nullable
    public final Map<?, ?> recipe;
    /**
     * One entry per fuel material, in the order the fuel map yields them.
     */
    public final List<FuelEntry> fuelItems = new ArrayList<>();
    @Nullable
    public final FuelEntry fuel;
    public final Map<Material, DropTable> dropTables = new LinkedHashMap<>();
    /**
     * Every SettingKey maps to a non-empty list whose index is the level, starting at 0.
     */
    public final Map<SettingKey, List<Setting>> settings = new EnumMap<>(SettingKey.class);
    /**
     * Matched against world names exactly, case included.
     */
    private final Set<String> blacklistedWorlds;

    public FarmType(String id, Map<?, ?> section) {
        this.id = id;
        this.key = id;
        this.name = id;
        this.displayName = string(section, "name", id);
        this.permissionName = string(section, "permission", id);
        this.itemPath = string(section, "item", id);
        this.category = FarmCategory.valueOf(string(section, "category", "CROP").toUpperCase(Locale.ENGLISH));
        this.cost = number(section, "cost", 0).doubleValue();
        this.consumesFuel = Boolean.parseBoolean(string(section, "consume-fuel", "false"));
        this.maxFuel = number(section, "max-fuel", 0).longValue();
        this.requiresOwner = Boolean.parseBoolean(string(section, "requires-owner", "false"));
        this.growTrees = Boolean.parseBoolean(string(section, "grow-trees", "false"));
        this.farmland = section.get("farmland") == null ? null : material(section.get("farmland"));
        this.material = this.farmland;
        this.armor = section.get("armor") instanceof Map<?, ?> armor ? new Armor(armor) : null;
        this.recipe = section.get("recipe") instanceof Map<?, ?> recipe ? recipe : null;
        this.blacklistedWorlds = new HashSet<>(list(section, "blacklisted-worlds"));

        // Each fuel key is a material name and each value a time that must be a number, else
        // ClassCastException.
        map(section, "fuel").forEach((item, time) -> {
            Material type = material(item);
            this.fuelItems.add(new FuelEntry(settings(type, new ItemStack(type)), ((Number) time).longValue()));
        });
        this.fuel = this.fuelItems.isEmpty() ? null : this.fuelItems.get(0);

        // Each crop value must be a map with a drops list; without one the loop throws
        // NullPointerException.
        map(section, "crops").forEach((block, value) -> {
            Map<?, ?> crop = (Map<?, ?>) value;
            Material type = material(block);
            List<DropTable.DropEntry> entries = new ArrayList<>();

            for (Object object : (List<?>) crop.get("drops")) {
                Map<?, ?> drop = (Map<?, ?>) object;
                // Unset min and max give 1, and an unset chance gives 100.
                entries.add(new DropTable.DropEntry(material(drop.get("material")), number(drop, "min", 1).intValue(),
                        number(drop, "max", 1).intValue(), number(drop, "chance", 100).doubleValue()));
            }

            // With no seed, the crop block itself is the seed.
            Material seed = crop.get("seed") == null ? type : material(crop.get("seed"));
            // Age defaults to 1; keys naming the same material in different case overwrite one
            // another.
            this.dropTables.put(type, new DropTable(settings(type, new ItemStack(seed)), type, seed, number(crop, "age", 1).intValue(), entries));
        });

        Map<?, ?> levels = map(section, "levels");
        for (SettingKey settingKey : SettingKey.values()) {
            List<Setting> list = new ArrayList<>();
            // A key such as INTERVAL is looked up as "interval".
            Object value = levels.get(settingKey.name().toLowerCase(Locale.ENGLISH));

            if (value instanceof List<?> entries) {
                for (Object object : entries) {
                    Map<?, ?> level = (Map<?, ?>) object;
                    // The level is the position in the list, so the first entry is level 0; a
                    // missing value or cost reads as 0.
                    list.add(new Setting(settingKey, list.size(), number(level, "value", 0).intValue(), number(level, "cost", 0).doubleValue()));
                }
            }

            // A type lacking levels for any key fails to load, which is why createSetting(key) can
            // take index 0 without a check.
            if (list.isEmpty()) {
                throw new IllegalArgumentException("Farm type " + id + " has no levels for " + settingKey);
            }

            this.settings.put(settingKey, list);
        }
    }

    /**
     * Reads farms.yml of the data folder, put there from the jar when missing.
     */
    public static Map<String, FarmType> loadAll(Plugin plugin) {
        Map<String, FarmType> farmTypes = new LinkedHashMap<>();
        // Each type value must be a map, else ClassCastException; the LinkedHashMap keeps the
        // file's order.
        map(BaseConfig.read(plugin, "farms.yml"), "types").forEach((id, section) -> farmTypes.put(String.valueOf(id), new FarmType(String.valueOf(id), (Map<?, ?>) section)));
        return farmTypes;
    }

    public Setting createSetting(SettingKey key) {
        // The first, base level.
        return this.settings.get(key).get(0);
    }

    /**
     * The setting at the level index, or null when the type has no such level.
     */
    @Nullable
    public Setting createSetting(SettingKey key, int level) {
        List<Setting> levels = this.settings.get(key);
        // Index bounds are checked, so -1 or size() give null.
        return level < 0 || level >= levels.size() ? null : levels.get(level);
    }

    public Setting getSetting(SettingKey key) {
        return createSetting(key);
    }

    /**
     * The level of a stored value. A value between the levels keeps the value at the level below it.
     */
    @Nullable
    public Setting getSetting(SettingKey key, @Nullable Integer value) {
        if (value == null) {
            return null;
        }

        Setting found = null;
        for (Setting setting : this.settings.get(key)) {
            if (setting.value == value) {
                return setting;
            }

            // The first level is the fallback, and after that any later level replaces it when its
            // value lies below the stored one, or above it for INTERVAL. With levels 1, 2, 4 and
            // value 3 the level of 2 is picked; with INTERVAL levels 100, 80, 50 and value 60 the
            // level of 80 is picked.
            if (found == null || (key == SettingKey.INTERVAL ? setting.value > value : setting.value < value)) {
                found = setting;
            }
        }

        // The result keeps that level's index and cost but carries the stored value itself, 3 or
        // 60 in the examples above.
        return new Setting(key, found.level, value, found.cost);
    }

    public Map<SettingKey, Setting> getSettings() {
        Map<SettingKey, Setting> map = new EnumMap<>(SettingKey.class);
        // Every key at level 0, in a new map on each call.
        this.settings.keySet().forEach(key -> map.put(key, createSetting(key)));
        return map;
    }

    @Nullable
    public FuelEntry getFuel(ItemStack item) {
        for (FuelEntry entry : this.fuelItems) {
            // The first matching entry in fuel order wins.
            if (entry.matches(item)) {
                return entry;
            }
        }

        return null;
    }

    @Nullable
    public DropTable getTable(Block block) {
        return this.dropTables.get(block.getType());
    }

    /**
     * The table of the crop that the seed planted as the block.
     */
    @Nullable
    public DropTable getTable(ItemStack seed, Block block) {
        DropTable table = this.dropTables.get(block.getType());
        // Null when the block is a known crop but grows from a different seed.
        return table != null && table.seed == seed.getType() ? table : null;
    }

    public boolean isCrop(Material material) {
        return this.dropTables.containsKey(material);
    }

    public boolean isBlacklistedWorld(World world) {
        return this.blacklistedWorlds.contains(world.getName());
    }

    private static Material material(Object name) {
        // Unknown names throw IllegalArgumentException; case in the file does not matter.
        return Material.valueOf(String.valueOf(name).toUpperCase(Locale.ENGLISH));
    }

    /**
     * The menu settings of a material: its lower-case name as key and its name for display.
     */
    public static BaseSettings settings(Material type, ItemStack item) {
        String name = type.name().toLowerCase(Locale.ENGLISH);
        // WHEAT_SEEDS gives the key "wheat_seeds" and the name "Wheat seeds", with no lore.
        return new BaseSettings(name, item, Character.toUpperCase(name.charAt(0)) + name.substring(1).replace('_', ' '), null);
    }

    private static String string(Map<?, ?> section, String path, String def) {
        Object value = section.get(path);
        // Non-text values are turned into text, so a YAML true becomes "true".
        return value == null ? def : String.valueOf(value);
    }

    private static Number number(Map<?, ?> section, String path, Number def) {
        Object value = section.get(path);
        // Only real numbers count; a quoted "5" gives the default.
        return value instanceof Number number ? number : def;
    }

    private static Map<?, ?> map(Map<?, ?> section, String path) {
        Object value = section.get(path);
        return value instanceof Map<?, ?> map ? map : Collections.emptyMap();
    }

    private static List<String> list(Map<?, ?> section, String path) {
        Object value = section.get(path);
        List<String> list = new ArrayList<>();
        if (value instanceof List<?> values) {
            values.forEach(v -> list.add(String.valueOf(v)));
        }

        return list;
    }

    /**
     * What the armor stand of a farm wears.
     */
    public static class Armor {
        /**
         * Each piece is null when its key is missing.
         */
        public final ItemStack helmet;
        public final ItemStack chestplate;
        public final ItemStack leggings;
        public final ItemStack boots;
        public final ItemStack mainHand;

        public Armor(Map<?, ?> section) {
            this.helmet = item(section.get("helmet"));
            this.chestplate = item(section.get("chestplate"));
            this.leggings = item(section.get("leggings"));
            this.boots = item(section.get("boots"));
            this.mainHand = item(section.get("main-hand"));
        }

        private static ItemStack item(Object name) {
            return name == null ? null : new ItemStack(material(name));
        }
    }
}
