// Stand-in for the Bukkit server API (not the real server): a configuration section kept in memory (maps become sections).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public static MemorySection of(Map<?, ?> values) {
        MemorySection section = new MemorySection();
        values.forEach((key, value) -> section.map.put(String.valueOf(key), value instanceof Map<?, ?> m ? of(m) : value));
        return section;
    }

    @Override
    public Object get(String path) {
        // Unlike Bukkit, this lookup consults no defaults, and the path separator is always a dot.
        int i = path.indexOf('.');
        if (i < 0) return map.get(path);
        return map.get(path.substring(0, i)) instanceof ConfigurationSection s ? s.get(path.substring(i + 1)) : null;
    }

    @Override
    public String getString(String path, String def) {
        Object v = get(path);
        return v != null && !(v instanceof ConfigurationSection) ? v.toString() : def;
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    @Override
    public String toString() { return "MemorySection" + map; }
}
