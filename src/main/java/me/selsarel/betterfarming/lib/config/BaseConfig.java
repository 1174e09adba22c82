/*
 * Holds a YAML configuration as nested maps addressed by dotted paths. load reads the file into
 * those maps, adds each default the file lacks, then calls the subclass reload hook. Getters walk
 * the maps and return fixed fallbacks for missing or mistyped values. save writes the current
 * maps, defaults included, back as block YAML.
 */
package me.selsarel.betterfarming.lib.config;

import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file in the plug-in's folder, written from the plug-in's resource of the same name when it
 * is missing. Values are read by dotted paths, e.g. "farm.protection.y-plus".
 */
public abstract class BaseConfig {
    /**
     * Also gives the logger and the namespace for keys.
     */
    protected final Plugin plugin;
    private final File file;
    private final String name;
    private final String prefix;
    /**
     * Filled by excludeKeys.
     */
    private final Set<String> excludedKeys = new HashSet<>();
    /**
     * Nested maps keyed by path segment; replaced as a whole on each load.
     */
    private Map<String, Object> values = new LinkedHashMap<>();
    /**
     * True until the first load has finished, so reload can tell the first load apart.
     */
    private boolean first = true;

    public BaseConfig(Plugin plugin, String folder, String name, String prefix) {
        this.plugin = plugin;
        this.name = name;
        this.prefix = prefix;
        // The name gets ".yml" appended; save writes to this path.
        this.file = new File(folder, name + ".yml");
    }

    public abstract ConfigType getType();

    public abstract void addDefaults(ImmutableMap.Builder<String, Object> builder);

    protected abstract void reload(boolean first);

    public void load() {
        try {
            // Reads the file of this name from the plugin's data folder, not from the folder given
            // to the constructor.
            Map<String, Object> loaded = read(this.plugin, this.file.getName());
            // An empty YAML file loads as null and is treated as no values.
            this.values = loaded == null ? new LinkedHashMap<>() : loaded;
        } catch (RuntimeException e) {
            this.plugin.getLogger().severe(this.prefix + " Failed to load " + this.file.getName() + ": " + e.getMessage());
            this.values = new LinkedHashMap<>();
        }

        ImmutableMap.Builder<String, Object> defaults = ImmutableMap.builder();
        addDefaults(defaults);
        defaults.build().forEach((path, value) -> {
            // Only missing paths get defaults; false, 0 or empty values already in the file are
            // kept, but an explicit null is replaced.
            if (get(path) == null) {
                set(path, value);
            }
        });

        // Runs after defaults are filled so reload sees every default path.
        reload(this.first);
        this.first = false;
    }

    /**
     * Reads a YAML file of the data folder, written from the plug-in's resource when missing.
     */
    public static Map<String, Object> read(Plugin plugin, String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            // With replace false an existing file is never overwritten; Bukkit throws if the jar
            // has no resource of that name.
            plugin.saveResource(name, false);
        }

        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new Yaml().load(reader);
        } catch (IOException e) {
            // Rethrown unchecked so load can catch it with parse errors.
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    public void save() {
        DumperOptions options = new DumperOptions();
        // Block style writes nested maps as indented lines instead of inline braces.
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (FileWriter writer = new FileWriter(this.file)) {
            new Yaml(options).dump(this.values, writer);
        } catch (IOException e) {
            this.plugin.getLogger().severe(this.prefix + " Failed to save " + this.file.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Runs the reader of a value; a value that can't be read is logged with its path and skipped.
     */
    protected void withValue(String path, Runnable reader) {
        try {
            reader.run();
        } catch (RuntimeException e) {
            // Logs the path and the error, then returns, so one bad value does not stop the rest
            // of the reader calls.
            this.plugin.getLogger().warning(this.prefix + " Invalid value at " + path + ": " + e.getMessage());
        }
    }

    protected void excludeKeys(String... keys) {
        Collections.addAll(this.excludedKeys, keys);
    }

    public Object get(String path) {
        Object current = this.values;
        // Splits on literal dots: "farm.protection.y-plus" walks farm, then protection, then
        // y-plus; any step that is not a map gives null.
        for (String part : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }

            current = ((Map<?, ?>) current).get(part);
        }

        return current;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> current = this.values;
        // Creates or overwrites every step but the last as a map: set("a.b", 1) when a holds 5
        // makes a become {b: 1}.
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(parts[i], next);
            }

            current = (Map<String, Object>) next;
        }

        current.put(parts[parts.length - 1], value);
    }

    public String getString(String path) {
        Object value = get(path);
        // Null when the path is absent; other values become text, so 5 gives "5".
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String path) {
        Object value = get(path);
        // 0 when absent or not a number; the text "5" gives 0, and 3.7 gives 3.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        // Only a boolean true counts; the text "true" gives false.
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        Object value = get(path);
        List<String> list = new ArrayList<>();
        // Anything but a list gives an empty list; each call returns a new list with its entries
        // turned into text.
        if (value instanceof List) {
            ((List<?>) value).forEach(entry -> list.add(String.valueOf(entry)));
        }

        return list;
    }

    public NamespacedKey createKey(String key) {
        // The key is namespaced to this plugin.
        return new NamespacedKey(this.plugin, key);
    }
}
