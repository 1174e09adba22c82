// Stand-in for the Bukkit server API (not the real server): what plugin.yml says (name, version, main, commands, permissions).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final String description;
    private final String apiVersion;
    private final List<String> authors;
    private final List<String> depend;
    private final List<String> softDepend;
    private final Map<String, Map<String, Object>> commands;
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        this(load(new Yaml().load(stream)));
    }

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        this(load(new Yaml().load(reader)));
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
        this.description = null;
        this.apiVersion = null;
        this.authors = new ArrayList<>();
        this.depend = new ArrayList<>();
        this.softDepend = new ArrayList<>();
        this.commands = new LinkedHashMap<>();
    }

    private static Map<?, ?> load(Object yaml) throws InvalidDescriptionException {
        if (!(yaml instanceof Map<?, ?> map)) throw new InvalidDescriptionException("plugin.yml is not a map");
        return map;
    }

    @SuppressWarnings("unchecked")
    private PluginDescriptionFile(Map<?, ?> map) throws InvalidDescriptionException {
        Object n = map.get("name");
        if (n == null || !n.toString().matches("^[A-Za-z0-9 _.-]+$")) throw new InvalidDescriptionException("name '" + n + "' is missing or invalid");
        this.name = n.toString().replace(' ', '_');
        if (map.get("version") == null) throw new InvalidDescriptionException("version is not defined");
        this.version = map.get("version").toString();
        if (map.get("main") == null) throw new InvalidDescriptionException("main is not defined");
        this.main = map.get("main").toString();
        if (main.startsWith("org.bukkit.")) throw new InvalidDescriptionException("main may not be within the org.bukkit namespace");
        this.description = map.get("description") == null ? null : map.get("description").toString();
        this.apiVersion = map.get("api-version") == null ? null : map.get("api-version").toString();
        this.authors = strings(map.get("authors"));
        if (map.get("author") != null) authors.add(0, map.get("author").toString());
        this.depend = strings(map.get("depend"));
        this.softDepend = strings(map.get("softdepend"));
        this.commands = new LinkedHashMap<>();
        if (map.get("commands") instanceof Map<?, ?> cmds) {
            for (Map.Entry<?, ?> e : cmds.entrySet()) {
                Map<String, Object> props = new LinkedHashMap<>();
                if (e.getValue() instanceof Map<?, ?> m) {
                    for (Map.Entry<?, ?> p : m.entrySet()) props.put(p.getKey().toString(), p.getValue());
                }
                commands.put(e.getKey().toString(), props);
            }
        }
        if (map.get("permissions") instanceof Map<?, ?> perms) {
            for (Map.Entry<?, ?> e : perms.entrySet()) {
                Object def = e.getValue() instanceof Map<?, ?> m ? m.get("default") : null;
                permissionDefaults.put(e.getKey().toString().toLowerCase(Locale.ROOT), def == null ? "op" : def.toString().toLowerCase(Locale.ROOT));
                if (e.getValue() instanceof Map<?, ?> m && m.get("children") instanceof Map<?, ?> children) {
                    for (Object child : children.keySet()) {
                        permissionDefaults.putIfAbsent(child.toString().toLowerCase(Locale.ROOT), def == null ? "op" : def.toString().toLowerCase(Locale.ROOT));
                    }
                }
            }
        }
    }

    private static List<String> strings(Object o) {
        List<String> list = new ArrayList<>();
        if (o instanceof List<?> l) {
            for (Object e : l) list.add(String.valueOf(e));
        } else if (o != null) {
            list.add(o.toString());
        }
        return list;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }

    public Map<String, Map<String, Object>> getCommands() { return Collections.unmodifiableMap(commands); }

    public Map<String, String> getPermissionDefaults() { return Collections.unmodifiableMap(permissionDefaults); }
}
