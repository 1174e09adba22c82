// Stand-in for the Bukkit server API (not the real server): what plugin.yml says (name, version, main, commands).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        // Malformed YAML escapes here as SnakeYAML's own exception, while the server wraps it in
        // InvalidDescriptionException.
        this(new Yaml().load(stream) instanceof Map<?, ?> map ? map : Map.of());
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
        this.commands = new LinkedHashMap<>();
    }

    private PluginDescriptionFile(Map<?, ?> map) throws InvalidDescriptionException {
        Object n = map.get("name");
        if (n == null || !n.toString().matches("^[A-Za-z0-9 _.-]+$")) throw new InvalidDescriptionException("name '" + n + "' is missing or invalid");
        this.name = n.toString().replace(' ', '_');
        if (map.get("version") == null) throw new InvalidDescriptionException("version is not defined");
        this.version = map.get("version").toString();
        if (map.get("main") == null) throw new InvalidDescriptionException("main is not defined");
        this.main = map.get("main").toString();
        if (main.startsWith("org.bukkit.")) throw new InvalidDescriptionException("main may not be within the org.bukkit namespace");
        this.commands = new LinkedHashMap<>();
        // Keys other than name, version, main and commands are ignored, though the server reads
        // them too (dependencies, permissions and more).
        if (map.get("commands") instanceof Map<?, ?> cmds) {
            for (Map.Entry<?, ?> e : cmds.entrySet()) {
                Map<String, Object> props = new LinkedHashMap<>();
                if (e.getValue() instanceof Map<?, ?> m) {
                    for (Map.Entry<?, ?> p : m.entrySet()) props.put(p.getKey().toString(), p.getValue());
                }
                commands.put(e.getKey().toString(), props);
            }
        }
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }

    public Map<String, Map<String, Object>> getCommands() { return Collections.unmodifiableMap(commands); }
}
