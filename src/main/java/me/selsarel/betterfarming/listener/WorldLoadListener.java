/*
 * Loads the farms of each world the configuration enables, by world name, as soon as that world
 * finishes loading.
 */
package me.selsarel.betterfarming.listener;

import me.selsarel.betterfarming.config.FarmingConfig;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;

public class WorldLoadListener extends BaseListener implements Listener {

    /**
     * LOWEST priority makes this run before other WorldLoadEvent handlers, which can then already
     * see this world's farms.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onWorldLoad(WorldLoadEvent event) {
        if (!FarmingConfig.getInstance().isEnabledWorld(event.getWorld()))
            return;

        farmManager.loadWorld(event.getWorld().getName());
    }
}
