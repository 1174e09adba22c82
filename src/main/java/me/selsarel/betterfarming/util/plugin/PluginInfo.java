/*
 * Works out the server kind once, at construction, by checking whether certain class names load.
 * The version is read from the plugin's description.
 */
package me.selsarel.betterfarming.util.plugin;

import me.selsarel.betterfarming.common.platform.ServerType;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;

import org.bukkit.plugin.Plugin;

/**
 * The plug-in's version and the kind of server it runs on.
 */
public class PluginInfo {
    private final ServerType type;

    public PluginInfo(Plugin plugin) {
        // Folia is checked first, so a server with both classes reports FOLIA. A server with
        // neither reports SPIGOT.
        this.type = classExists("io.papermc.paper.threadedregions.RegionizedServer") ? ServerType.FOLIA
                : classExists("com.destroystokyo.paper.PaperConfig") ? ServerType.PAPER : ServerType.SPIGOT;
    }

    private static boolean classExists(String name) {
        try {
            // Class.forName also initializes the class when it is found.
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public ServerType getType() {
        return this.type;
    }

    public static String getVersionName() {
        return BetterFarmingPlugin.getInstance().getDescription().getVersion();
    }
}
