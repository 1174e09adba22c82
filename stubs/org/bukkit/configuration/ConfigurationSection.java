// Stand-in for the Bukkit server API (not the real server): a tree of values under dotted paths.
package org.bukkit.configuration;

import java.util.List;

public interface ConfigurationSection {
    Object get(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);
}
