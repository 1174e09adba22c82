// Stand-in for the Bukkit server API (not the real server): a configuration section kept in memory (maps become sections).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection parent;
    private final String path;
    private final String name;

    /** A root section. */
    public MemorySection() {
        this(null, "");
    }

    protected MemorySection(ConfigurationSection parent, String name) {
        this.parent = parent;
        this.name = name;
        this.path = parent == null || parent.getCurrentPath().isEmpty() ? name : parent.getCurrentPath() + "." + name;
    }

    /** A root section filled from a map (as snakeyaml reads it). */
    public static MemorySection of(Map<?, ?> values) {
        MemorySection section = new MemorySection();
        section.fill(values);
        return section;
    }

    private void fill(Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) set(String.valueOf(e.getKey()), e.getValue());
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection s) {
                for (String k : s.getKeys(true)) keys.add(e.getKey() + "." + k);
            }
        }
        return keys;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            values.put(e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof ConfigurationSection s) {
                for (Map.Entry<String, Object> d : s.getValues(true).entrySet()) values.put(e.getKey() + "." + d.getKey(), d.getValue());
            }
        }
        return values;
    }

    @Override public boolean contains(String path) { return get(path) != null; }
    @Override public boolean isSet(String path) { return get(path) != null; }
    @Override public String getCurrentPath() { return path; }
    @Override public String getName() { return name; }
    @Override public ConfigurationSection getParent() { return parent; }
    @Override public Object get(String path) { return get(path, null); }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        int i = path.indexOf('.');
        if (i < 0) {
            Object v = map.get(path);
            return v == null ? def : v;
        }
        Object section = map.get(path.substring(0, i));
        return section instanceof ConfigurationSection s ? s.get(path.substring(i + 1), def) : def;
    }

    @Override
    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i >= 0) {
            String head = path.substring(0, i);
            Object section = map.get(head);
            if (!(section instanceof ConfigurationSection)) {
                if (value == null) return;
                section = createSection(head);
            }
            ((ConfigurationSection) section).set(path.substring(i + 1), value);
            return;
        }
        if (value == null) {
            map.remove(path);
        } else if (value instanceof Map<?, ?> m) {
            createSection(path, m);
        } else {
            map.put(path, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int i = path.indexOf('.');
        if (i >= 0) {
            Object section = map.get(path.substring(0, i));
            ConfigurationSection s = section instanceof ConfigurationSection c ? c : createSection(path.substring(0, i));
            return s.createSection(path.substring(i + 1));
        }
        MemorySection section = new MemorySection(this, path);
        map.put(path, section);
        return section;
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> e : values.entrySet()) section.set(String.valueOf(e.getKey()), e.getValue());
        return section;
    }

    @Override public String getString(String path) { return getString(path, null); }

    @Override
    public String getString(String path, String def) {
        Object v = get(path);
        return v != null && !(v instanceof ConfigurationSection) ? v.toString() : def;
    }

    @Override public boolean isString(String path) { return get(path) instanceof String; }
    @Override public int getInt(String path) { return getInt(path, 0); }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    @Override public boolean isInt(String path) { return get(path) instanceof Integer; }
    @Override public boolean getBoolean(String path) { return getBoolean(path, false); }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    @Override public boolean isBoolean(String path) { return get(path) instanceof Boolean; }
    @Override public double getDouble(String path) { return getDouble(path, 0); }

    @Override
    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    @Override public long getLong(String path) { return getLong(path, 0); }

    @Override
    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    @Override public List<?> getList(String path) { return getList(path, null); }

    @Override
    public List<?> getList(String path, List<?> def) {
        return get(path) instanceof List<?> l ? l : def;
    }

    @Override public boolean isList(String path) { return get(path) instanceof List; }

    /** The list's strings and numbers as text (a new list, empty when missing). */
    @Override
    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        if (list == null) return new ArrayList<>();
        List<String> result = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
        }
        return result;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<?> list = getList(path);
        if (list == null) return new ArrayList<>();
        List<Integer> result = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof Number n) {
                result.add(n.intValue());
            } else if (o instanceof String s) {
                try {
                    result.add(Integer.valueOf(s.trim()));
                } catch (NumberFormatException ignored) {
                    // skipped, as the server does
                }
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    @Override public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    /** Plain maps and lists of the whole tree, for writing out. */
    public Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.put(e.getKey(), e.getValue() instanceof MemorySection s ? s.toMap() : e.getValue());
        }
        return out;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[path='" + path + "', keys=" + Collections.unmodifiableSet(map.keySet()) + "]"; }
}
