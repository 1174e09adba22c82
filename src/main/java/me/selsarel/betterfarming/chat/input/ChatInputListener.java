package me.selsarel.betterfarming.chat.input;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.framework.player.BasePlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Takes a chat line as the answer of the player's waiting input, instead of sending it to chat.
 */
public class ChatInputListener implements Listener {

    /**
     * LOWEST lets this listener take the line before other chat listeners see it. Lines already
     * cancelled are left alone.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        BasePlayer player = BasePlayer.takeInput(event.getPlayer().getUniqueId());
        if (player == null) {
            return;
        }

        // Cancelling keeps the answer out of public chat.
        event.setCancelled(true);
        String text = event.getMessage();
        // The chat event runs off the main thread, so the answer is handed to the scheduler
        // instead of running here.
        BetterFarmingPlugin.getScheduler().run(() -> player.answer(text));
    }
}
