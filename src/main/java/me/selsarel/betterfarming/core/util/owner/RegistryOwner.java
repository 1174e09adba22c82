/*
 * Builds the layouts from the parsed menus.yml map: every entry under items becomes a MappedItem
 * of its variants, and every entry under menus a StaticRegistry of its item settings.
 * parseSettings makes each settings object, with slots from parseSlots, and getMenu and getItem
 * then look the results up.
 */
package me.selsarel.betterfarming.core.util.owner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import me.selsarel.betterfarming.core.data.item.entry.mapped.MappedItem;
import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.core.util.KeyUtil;
import me.selsarel.betterfarming.internal.item.ItemHelper;
import me.selsarel.betterfarming.lib.config.BaseConfig;
import me.selsarel.betterfarming.registry.mapped.MappedRegistry;
import me.selsarel.betterfarming.registry.simple.StaticRegistry;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * The item and menu layouts (menus.yml): one StaticRegistry per menu (title, size,
 * label = name) and one MappedRegistry of items.
 */
public class RegistryOwner {
    private final Map<String, StaticRegistry> menus = new HashMap<>();
    private final MappedRegistry items;

    @SuppressWarnings("unchecked")
    public RegistryOwner(Map<String, Object> root) {
        Map<String, MappedItem> mapped = new HashMap<>();
        // Missing or non-map sections come back empty, so an absent items key just yields no
        // items.
        Map<String, Object> itemSection = section(root, "items");
        for (String key : itemSection.keySet()) {
            Map<String, FarmSettings> variants = new HashMap<>();
            Map<String, Object> variantSection = section(itemSection, key);
            for (String path : variantSection.keySet()) {
                // Variant keys are kept as written, while the item key below is normalised, e.g.
                // "Farm Items" becomes "farm_items".
                variants.put(path, parseSettings(path, section(variantSection, path)));
            }

            mapped.put(KeyUtil.normalize(key), new MappedItem(KeyUtil.normalize(key), variants));
        }

        // The items registry is complete before any menu is read.
        this.items = new MappedRegistry("items", mapped, 0, "items", true, "items", new HashMap<>(), this);

        Map<String, Object> menuSection = section(root, "menus");
        // Menu names are stored as written, so getMenu needs the exact spelling from the file.
        for (String name : menuSection.keySet()) {
            Map<String, Object> menu = section(menuSection, name);
            Map<String, FarmSettings> settings = new HashMap<>();
            Map<String, Object> menuItems = section(menu, "items");
            for (String key : menuItems.keySet()) {
                // Unlike menu names, menu item keys are normalised.
                settings.put(KeyUtil.normalize(key), parseSettings(key, section(menuItems, key)));
            }

            // A menu without a title shows its own name.
            String title = String.valueOf(menu.getOrDefault("title", name));
            // A missing size gives 54, six rows; a size that is not a number throws
            // ClassCastException.
            int size = ((Number) menu.getOrDefault("size", 54)).intValue();
            this.menus.put(name, new StaticRegistry(title, settings, size, name, true, this));
        }
    }

    public static RegistryOwner load(JavaPlugin plugin) {
        return new RegistryOwner(BaseConfig.read(plugin, "menus.yml"));
    }

    @NotNull
    public StaticRegistry getMenu(@NotNull String name) {
        // An unknown name throws NullPointerException carrying the name, instead of returning
        // null.
        return Objects.requireNonNull(this.menus.get(name), "menu does not exist: " + name);
    }

    @NotNull
    public MappedItem getItem(@NotNull String key) {
        return this.items.getItem(key);
    }

    @SuppressWarnings("unchecked")
    private static FarmSettings parseSettings(String key, Map<String, Object> section) {
        Object material = section.get("material");
        Object lore = section.get("lore");
        // A slots key wins over slot; with neither, the settings get no slots.
        FarmSettings settings = new FarmSettings(KeyUtil.normalize(key),
                material == null ? null : ItemHelper.createItem(String.valueOf(material)),
                section.get("name") == null ? null : String.valueOf(section.get("name")),
                lore == null ? null : new ArrayList<>((List<String>) lore),
                new FarmSettings.Slots(parseSlots(section.containsKey("slots") ? section.get("slots") : section.get("slot"))));
        // Only a literal boolean false disables the item; a missing key or any other value keeps
        // it enabled.
        settings.setEnabled(!Boolean.FALSE.equals(section.get("enabled")));
        return settings;
    }

    /**
     * A slot or a range "a-b"; none when not given.
     */
    private static int[] parseSlots(Object value) {
        if (value == null) {
            return new int[0];
        }

        // "10-12" gives 10, 11, 12 and "4" gives 4; a reversed range such as "12-10" gives no
        // slots.
        String[] range = String.valueOf(value).split("-");
        // A value that is not digits, such as a YAML list or "-3", throws NumberFormatException.
        int from = Integer.parseInt(range[0].trim());
        return IntStream.rangeClosed(from, range.length > 1 ? Integer.parseInt(range[1].trim()) : from).toArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> parent, String key) {
        Object value = parent.get(key);
        // The empty map is not stored back in the parent.
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }
}
