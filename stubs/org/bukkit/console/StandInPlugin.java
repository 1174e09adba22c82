// Stand-in for the Bukkit server API (not the real server): an empty plug-in under a given name, for what the console installs beside the plug-in (an economy provider, Lands...).
package org.bukkit.console;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPlugin extends JavaPlugin {
    public static Plugin install(String name) {
        Plugin present = Bukkit.getPluginManager().getPlugin(name);
        if (present != null) return present;
        try {
            Plugin plugin = JavaPlugin.load(StandInPlugin.class, new PluginDescriptionFile(name, "1.0", StandInPlugin.class.getName()));
            Bukkit.getServer().getPluginManager().addPlugin(plugin);
            Bukkit.getServer().getPluginManager().enablePlugin(plugin);
            return plugin;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
