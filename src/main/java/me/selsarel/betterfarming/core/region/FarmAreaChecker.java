/*
 * Decides whether a player may place a farm at a location by asking the protection integration,
 * and tells the player why when refused.
 */
package me.selsarel.betterfarming.core.region;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.integration.protection.ProtectionManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Refuses a farm where a protection plug-in does not let the player build.
 */
public final class FarmAreaChecker {

    private FarmAreaChecker() {
    }

    public static boolean isAllowed(FarmUser user, Location location) {
        Player player = user.getPlayer();
        if (ProtectionManager.getInstance().canPlace(player, location)) {
            return true;
        }

        // The refusal is reported here, so callers only need to abort on false.
        BetterFarmingPlugin.getPlugin().getMessages().send(player, "creation.protected");
        return false;
    }
}
