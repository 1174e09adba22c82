package me.selsarel.betterfarming.internal.item.task.input.impl;

import java.util.function.Consumer;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.internal.messages.MessageTypes;

import org.geysermc.cumulus.form.CustomForm;
import org.geysermc.floodgate.api.FloodgateApi;

/**
 * Asks a Bedrock player for a text in a Floodgate form; the text, or null when the form is
 * closed, goes to the answer on the main thread.
 */
public class InputTask {

    private final BasePlayer player;
    private final Consumer<String> answer;

    public InputTask(BasePlayer player, Consumer<String> answer) {
        this.player = player;
        this.answer = answer;
    }

    public void start() {
        MessageTypes messages = BetterFarmingPlugin.getInstance().getMessages();
        CustomForm form = CustomForm.builder()
                .title(messages.get("chat-input.form.title"))
                .input(messages.get("chat-input.form.input"))
                .validResultHandler(response -> finish(response.asInput()))
                .closedOrInvalidResultHandler(() -> finish(null))
                .build();

        // Nothing more happens here. The answer arrives later through one of the two form
        // handlers.
        FloodgateApi.getInstance().sendForm(player.getUniqueId(), form);
    }

    /**
     * Text is null when the form was closed or its result invalid, so the consumer must accept
     * null. The consumer runs through the scheduler, not inside the form handler.
     */
    private void finish(String text) {
        BetterFarmingPlugin.getScheduler().run(() -> answer.accept(text));
    }
}
