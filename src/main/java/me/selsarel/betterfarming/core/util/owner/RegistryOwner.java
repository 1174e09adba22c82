package me.selsarel.betterfarming.core.util.owner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.selsarel.betterfarming.core.data.item.entry.mapped.MappedItem;
import me.selsarel.betterfarming.core.gui.config.settings.item.FarmSettings;
import me.selsarel.betterfarming.core.util.KeyUtil;
import me.selsarel.betterfarming.internal.item.ItemHelper;
import me.selsarel.betterfarming.registry.mapped.MappedRegistry;
import me.selsarel.betterfarming.registry.simple.StaticRegistry;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.Yaml;

/**
 * The item and menu layouts (menus.yml): one StaticRegistry per menu (prefix = title, index =
 * size, label = name) and one MappedRegistry of items.
 */
public class RegistryOwner {
    public static final String FILE = "menus.yml";
    private final Map<String, StaticRegistry> menus = new HashMap<>();
    private final MappedRegistry items;

    @SuppressWarnings("unchecked")
    public RegistryOwner(Map<String, Object> root) {
        Map<String, MappedItem> mapped = new HashMap<>();
        Map<String, Object> itemSection = section(root, "items");
        for (String key : itemSection.keySet()) {
            Map<String, FarmSettings> variants = new HashMap<>();
            Map<String, Object> variantSection = section(itemSection, key);
            for (String path : variantSection.keySet()) {
                variants.put(path, parseSettings(path, section(variantSection, path)));
            }

            mapped.put(KeyUtil.normalize(key), new MappedItem(KeyUtil.normalize(key), variants));
        }

        this.items = new MappedRegistry("items", mapped, 0, "items", true, "items", new HashMap<>(), this);

        Map<String, Object> menuSection = section(root, "menus");
        for (String name : menuSection.keySet()) {
            Map<String, Object> menu = section(menuSection, name);
            Map<String, FarmSettings> settings = new HashMap<>();
            Map<String, Object> menuItems = section(menu, "items");
            for (String key : menuItems.keySet()) {
                settings.put(KeyUtil.normalize(key), parseSettings(key, section(menuItems, key)));
            }

            String title = String.valueOf(menu.getOrDefault("title", name));
            int size = ((Number) menu.getOrDefault("size", 54)).intValue();
            this.menus.put(name, new StaticRegistry(title, settings, size, name, true, this));
        }
    }

    /**
     * Writes the shipped layout into the plug-in folder when it is missing, then reads it.
     */
    public static RegistryOwner load(JavaPlugin plugin) {
        File file = new File(plugin.getDataFolder(), FILE);
        if (!file.exists()) {
            plugin.saveResource(FILE, false);
        }

        try (InputStream in = new FileInputStream(file)) {
            return new RegistryOwner(new Yaml().load(in));
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to read " + FILE, exception);
        }
    }

    @NotNull
    public StaticRegistry getMenu(@NotNull String name) {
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
        FarmSettings settings = new FarmSettings(KeyUtil.normalize(key),
                material == null ? null : ItemHelper.createItem(String.valueOf(material)),
                section.get("name") == null ? null : String.valueOf(section.get("name")),
                lore == null ? null : new ArrayList<>((List<String>) lore),
                new FarmSettings.Slots(parseSlots(section.containsKey("slots") ? section.get("slots") : section.get("slot"))));
        settings.setEnabled(!Boolean.FALSE.equals(section.get("enabled")));
        return settings;
    }

    /**
     * A slot, a range "a-b", or a list of these.
     */
    private static int[] parseSlots(Object value) {
        List<Integer> slots = new ArrayList<>();
        if (value instanceof List<?> list) {
            for (Object entry : list) {
                for (int slot : parseSlots(entry)) {
                    slots.add(slot);
                }
            }
        } else if (value instanceof Number number) {
            slots.add(number.intValue());
        } else if (value != null) {
            String[] range = String.valueOf(value).split("-");
            int from = Integer.parseInt(range[0].trim());
            int to = range.length > 1 ? Integer.parseInt(range[1].trim()) : from;
            for (int slot = from; slot <= to; slot++) {
                slots.add(slot);
            }
        }

        return slots.stream().mapToInt(Integer::intValue).toArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> parent, String key) {
        Object value = parent == null ? null : parent.get(key);
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }
}
