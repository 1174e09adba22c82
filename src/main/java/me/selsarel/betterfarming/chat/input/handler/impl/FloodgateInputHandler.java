/*
 * Routes players connected through Floodgate to a different input path and leaves everyone else to
 * SimpleInputHandler. For a Floodgate player, createInput builds a PlayerChatInput, which shows no
 * title prompt, and starts an InputTask whose text goes through ChatInput.handleInput just like
 * chat text. execute sends the message through the parent for non-players and non-Floodgate
 * players; for a Floodgate player it runs values[0] as a command on that player's scheduler
 * through a CommandTask instead.
 */
package me.selsarel.betterfarming.chat.input.handler.impl;

import java.util.function.Function;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.chat.input.ChatInput;
import me.selsarel.betterfarming.chat.input.handler.SimpleInputHandler;
import me.selsarel.betterfarming.internal.item.handle.TaskHandle;
import me.selsarel.betterfarming.internal.item.task.input.impl.CommandTask;
import me.selsarel.betterfarming.internal.item.task.input.impl.InputTask;
import me.selsarel.betterfarming.internal.messages.Message;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.geysermc.floodgate.api.FloodgateApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FloodgateInputHandler extends SimpleInputHandler {

    @Override
    public ChatInput createInput(@NotNull BasePlayer player, ChatInput.InputType type, @Nullable TaskHandle callback, long timeout, @Nullable String prompt, @NotNull Function<ChatInput, Boolean> action) {
        FloodgateApi api = FloodgateApi.getInstance();

        // players not connected through Floodgate use the plain chat input
        if (api.getPlayer(player.getUniqueId()) == null) {
            return super.createInput(player, type, callback, timeout, prompt, action);
        }

        // Repeated here because this path does not go through the parent's check.
        if (type == ChatInput.InputType.OTHER && prompt == null) {
            throw new IllegalArgumentException("Msg can't be null if InputType equals OTHER");
        }

        PlayerChatInput input = new PlayerChatInput(type, callback, action, timeout);
        player.startInput(input, prompt);

        // The InputTask's text, null or not, is resolved by the same handleInput logic as chat
        // input.
        new InputTask(player, text -> ChatInput.handleInput(input, player, text)).start();

        return input;
    }

    @Override
    public void execute(CommandSender sender, Message message, String[] placeholders, String[] values) {
        if (!(sender instanceof Player p)) {
            super.execute(sender, message, placeholders, values);
            return;
        }

        FloodgateApi api = FloodgateApi.getInstance();

        if (api.getPlayer(p.getUniqueId()) == null) {
            super.execute(sender, message, placeholders, values);
            return;
        }

        // In this branch the message and placeholders are not used, and values must contain at
        // least one element.
        new CommandTask(BetterFarmingPlugin.getScheduler().forPlayer(p), 1, 1, () -> p.performCommand(values[0])).start();
    }
}
