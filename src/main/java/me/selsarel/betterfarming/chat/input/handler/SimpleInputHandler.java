/*
 * Default handler that starts plain chat inputs and sends messages. createInput requires a prompt
 * for InputType.OTHER, builds the ChatInput (which arms its timeout and starts the callback) and
 * then hands it to the player with the prompt.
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

public class SimpleInputHandler extends InputHandler {

    @Override
    public ChatInput createInput(@NotNull BasePlayer player, ChatInput.InputType type, @Nullable TaskHandle callback, long timeout, @Nullable String prompt, @NotNull Function<ChatInput, Boolean> action) {
        if (type == ChatInput.InputType.OTHER && prompt == null) {
            // Thrown before the ChatInput is built, so no timeout is armed and the callback is
            // never started.
            throw new IllegalArgumentException("Msg can't be null if InputType equals OTHER");
        }

        ChatInput input = new ChatInput(type, callback, action, timeout);
        player.startInput(input, prompt);
        return input;
    }

    @Override
    public void execute(CommandSender sender, Message message, String[] placeholders, String[] values) {
        // Only sends the message; the placeholders and values are passed through for substitution.
        message.send(sender, placeholders, values);
    }
}
