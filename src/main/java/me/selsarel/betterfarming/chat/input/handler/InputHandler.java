/*
 * Declares the two jobs of an input handler: creating and starting a ChatInput for a player, and
 * handling a message-plus-command request for a sender. The short createInput overload fills in a
 * 600-tick timeout and no prompt, so with InputType.OTHER it reaches the full overload with the
 * null prompt that SimpleInputHandler rejects.
 */
package me.selsarel.betterfarming.chat.input.handler;

import java.util.function.Function;

import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.chat.input.ChatInput;
import me.selsarel.betterfarming.internal.item.handle.TaskHandle;
import me.selsarel.betterfarming.internal.messages.Message;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class InputHandler {

    public final ChatInput createInput(@NotNull BasePlayer player, ChatInput.InputType type, @Nullable TaskHandle callback, @NotNull Function<ChatInput, Boolean> action) {
        return createInput(player, type, callback, 600L, null, action);
    }

    public abstract ChatInput createInput(@NotNull BasePlayer player, ChatInput.InputType type, @Nullable TaskHandle callback, long timeout, @Nullable String prompt, @NotNull Function<ChatInput, Boolean> action);

    public abstract void execute(CommandSender sender, Message message, String[] placeholders, String[] values);
}
