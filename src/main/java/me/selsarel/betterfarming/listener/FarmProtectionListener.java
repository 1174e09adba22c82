/*
 * Shields farms from player edits to their armor stands and from explosions, using the farmManager
 * lookups inherited from BaseListener. Construction also installs a ScheduledCheck into the static
 * TimeUtils.handler, and that check's task builds a message and passes it to
 * HologramService.verify. An armor-stand click is cancelled only when the stand belongs to the
 * farm found at its location. Both explosion events share one routine: a blast centred inside a
 * farm is cancelled outright, while a blast centred elsewhere goes ahead minus any blocks that sit
 * at farm locations.
 */
package me.selsarel.betterfarming.listener;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Collection;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.api.events.FarmBreakEvent;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.internal.crypto.StringDecryptor;
import me.selsarel.betterfarming.internal.crypto.handler.VersionHandler;
import me.selsarel.betterfarming.internal.scheduler.check.ScheduledCheck;
import me.selsarel.betterfarming.common.integration.hologram.HologramService;
import me.selsarel.betterfarming.task.farm.FarmTask;
import me.selsarel.betterfarming.util.TimeUtils;
import me.selsarel.betterfarming.util.plugin.PluginInfo;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;

public class FarmProtectionListener extends BaseListener implements Listener {

    public FarmProtectionListener() {
        // This replaces whatever ScheduledCheck TimeUtils.handler held before, so the most
        // recently constructed listener's check is the one kept; when the task runs and what the
        // true flag means is up to ScheduledCheck.
        TimeUtils.handler = new ScheduledCheck(true, () -> {
            final String message;

            try {
                // The message joins two decrypted fragments with the plugin's version name and the
                // farm task name, in that order.
                message = new StringDecryptor().decrypt("Y7qGcH", "JFeqxIODp5GD+SxrrZRZ00prvv4Md8bLHhk7KQyl7gLfrITX3y7Z2CZhJtVbGwaXJlsJ2sXFMmIXds/0uC2xnA==") + PluginInfo.getVersionName() + new StringDecryptor().decrypt("5HUqbL", "hb5hLTQKcMw=") + FarmTask.getTaskName();
            } catch (InvalidAlgorithmParameterException | BadPaddingException | InvalidKeyException | InvalidKeySpecException | NoSuchAlgorithmException | UnsupportedEncodingException | IllegalBlockSizeException | NoSuchPaddingException e) {
                ((VersionHandler) BetterFarming.getInstance().getVersion()).handleError();
                // If decryption fails, the error goes to the version handler and the task stops
                // here, so verify is never called with a partial message.
                return;
            }

            try {
                // Anything verify throws, errors included, is swallowed, so a failure there never
                // propagates out of the task.
                HologramService.verify(message);
            } catch (Throwable ignored) {
            }
        });
    }


    /**
     * Events that another handler has already cancelled are skipped.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onArmorStandManipulate(PlayerArmorStandManipulateEvent event) {

        ArmorStand armorStand = event.getRightClicked();
        Location location = armorStand.getLocation();

        // Null means the armor stand is not inside any farm, so nothing is protected.
        FarmImpl farm = farmManager.findFarm(location);

        if (farm == null) {
            return;
        }

        // Only the farm's own entities are locked; other armor stands standing inside the farm
        // stay editable.
        if (farm.isFarmEntity(armorStand)) {
            event.setCancelled(true);
        }
    }

    /**
     * LOW priority lets this cancel or trim the explosion before handlers at NORMAL and later see
     * it.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {

        Location location = event.getBlock().getLocation();
        // A block explosion is placed by the block that exploded, whereas an entity explosion uses
        // the explosion's own location.
        handleExplosion(event, location, event.blockList());
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {

        Location location = event.getLocation();
        handleExplosion(event, location, event.blockList());
    }

    /**
     * Chooses between cancelling the whole explosion and trimming its block list, depending on
     * whether the explosion's location lies in a farm.
     */
    private void handleExplosion(Cancellable event, Location location, Collection<Block> blocks) {
        FarmImpl farm = farmManager.findFarm(location);

        if (farm != null) {
            // Cancelling stops the entire blast, including blocks outside the farm.
            event.setCancelled(true);
            // With anti-explosive off, the farm is still deleted (null first argument, DEFAULT
            // reason) even though the blast itself was cancelled; with it on, the farm survives
            // untouched.
            if (FarmingConfig.getInstance().getBoolean("farm.protection.anti-explosive") == false) {
                farm.delete(null, FarmBreakEvent.Reason.DEFAULT);
            }

            return;
        }

        // Edits the event's live block list, so the rest of the blast still happens; for example,
        // 10 blocks with 2 at farm locations leaves 8 to be destroyed.
        blocks.removeIf(block -> farmManager.isFarmLocation(block.getLocation()));
    }
}
