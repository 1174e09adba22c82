package me.selsarel.betterfarming.listener;

import me.selsarel.betterfarming.config.FarmConfig;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;

public class WorldLoadListener extends BaseListener implements Listener {

    /**
     * LOWEST priority loads farms as early as possible after the world appears. Worlds not enabled
     * in the config are ignored.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onWorldLoad(WorldLoadEvent event) {
        if (!FarmConfig.getInstance().isEnabledWorld(event.getWorld()))
            return;

        FarmManager.loadWorld(event.getWorld().getName());
    }
}
