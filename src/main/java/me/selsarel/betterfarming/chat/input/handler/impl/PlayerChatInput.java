/*
 * A ChatInput whose sendPrompt does nothing, so no repeating title task is stored and cancelTask
 * has nothing to retire. Apart from that it keeps the parent's timeout, validation and finishing
 * behaviour.
 */
package me.selsarel.betterfarming.chat.input.handler.impl;

import java.util.function.Function;

import me.selsarel.betterfarming.chat.input.ChatInput;
import me.selsarel.betterfarming.internal.item.handle.TaskHandle;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlayerChatInput extends ChatInput {

    public PlayerChatInput(ChatInput.InputType type, TaskHandle callback, @NotNull Function<ChatInput, Boolean> validator, long timeout) {
        super(type, callback, validator, timeout);
    }

    // no repeating title prompt for this input
    @Override
    public void sendPrompt(Player player, String msgKey) {
    }
}
