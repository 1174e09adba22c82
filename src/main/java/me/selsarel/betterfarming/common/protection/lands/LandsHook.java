package me.selsarel.betterfarming.common.protection.lands;

import me.selsarel.lands.api.LandsIntegration;

import org.bukkit.plugin.Plugin;

/**
 * A part of the plug-in that works with Lands: holds its integration handle and registers its
 * listeners once built.
 */
public abstract class LandsHook {
    protected final LandsIntegration lands;

    public LandsHook(Plugin plugin, String name) {
        this.lands = LandsIntegration.of(plugin);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are set.
        registerListeners();
    }

    public void registerListeners() {
    }
}
