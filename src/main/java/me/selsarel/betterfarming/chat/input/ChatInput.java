/*
 * Collects one typed answer from a player through chat, turns it into a value and runs a validator
 * on it before the input ends. The constructor arms a timeout and starts the optional callback.
 * Raw text enters through handleInput, which resolves it according to InputType and passes the
 * result to setValue; a null result or a failed validation finishes after a delay, a passed
 * validation finishes at once. Every finishing path goes through finishAfter, which retires the
 * repeating prompt, completes the callback and sets finished, so the callback completes at most
 * once.
 */
package me.selsarel.betterfarming.chat.input;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.internal.api.tasks.scheduling.Retireable;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.internal.item.handle.TaskHandle;
import me.selsarel.betterfarming.core.util.KeyUtil;
import me.selsarel.betterfarming.internal.messages.Message;
import me.selsarel.betterfarming.core.util.TimeUtil;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChatInput {

    /**
     * May be null; started in the constructor and completed by the first finishAfter run that
     * executes.
     */
    protected final TaskHandle callback;
    protected final InputType type;

    /**
     * Repeating title task stored by sendPrompt; stays null if no prompt was sent, so cancelTask
     * then does nothing.
     */
    @Nullable
    protected Retireable task;
    protected Object value;
    protected Function<ChatInput, Boolean> validator;
    /**
     * Set only inside finishAfter's runnable; once true, later finish requests and the timeout do
     * nothing.
     */
    protected boolean finished = false;

    public ChatInput(InputType type, @Nullable TaskHandle callback, Function<ChatInput, Boolean> validator, long timeout) {
        this.callback = callback;
        this.validator = validator;
        this.type = type;

        // Timeout safety net: if no answer arrives in time, the input finishes as if cancelled.
        // The timeout is passed through TimeUtil.ticksToSeconds with a SECONDS unit.
        BetterFarmingPlugin.getInstance().getScheduler().schedule(() -> {
            finishAfter(0);
        }, TimeUtil.ticksToSeconds(timeout), TimeUnit.SECONDS);

        // Started only after the timeout is scheduled, so every started callback has a finish
        // path.
        if (callback != null) {
            callback.start();
        }
    }

    public static void handleInput(@NotNull ChatInput input, @NotNull BasePlayer player, @Nullable String text) {
        Object value = null;

        if (text != null) {
            // Colour codes are stripped before the text is looked up or stored.
            text = ChatColor.stripColor(text);
            Player bukkitPlayer = player.getPlayer();

            if (input.getType() == InputType.UUID) {
                value = BetterFarmingPlugin.getInstance().getPlayerCache().find(text, false);

                // An unknown player gets an error message; value stays null, so setValue below
                // finishes the input after 35 ticks.
                if (value == null) {
                    BetterFarmingPlugin.getInstance().getMessages().send(bukkitPlayer, "general.input.player", "{input}", text);
                }
            } else if (input.getType() == InputType.STRING || input.getType() == InputType.AREA || input.getType() == InputType.OTHER) {
                value = text;
            } else if (input.getType() == InputType.PLAYER_DATA) {
                // Here the text must be a UUID, parsed by KeyUtil.parseUuid, rather than a player
                // name.
                value = BetterFarmingPlugin.getInstance().getPlayerCache().find(KeyUtil.parseUuid(text));

                if (value == null) {
                    BetterFarmingPlugin.getInstance().getMessages().send(bukkitPlayer, "general.input.player", "{input}", text);
                }
            }

            input.setValue(value);
        } else {
            // Null text ends the input immediately and skips the validator.
            input.finishAfter(0);
        }
    }

    public void finishAfter(long delay) {
        if (finished) {
            return;
        }

        // The prompt is retired at once, even when the completion itself is delayed.
        this.cancelTask();
        Runnable run = () -> {
            // Checked again because a delayed run can be overtaken by another finish, such as the
            // timeout; only the first run completes the callback.
            if (finished) {
                return;
            }

            if (callback != null) {
                callback.complete();
            }

            this.finished = true;
        };

        // Delay is in ticks and is converted with TimeUtil.ticksToSeconds before scheduling.
        if (delay > 0) {
            BetterFarmingPlugin.getScheduler().schedule(run, TimeUtil.ticksToSeconds(delay), TimeUnit.SECONDS);
        } else {
            run.run();
        }
    }

    public void cancelTask() {
        if (this.task != null) {
            task.retire();
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    public InputType getType() {
        return this.type;
    }

    @NotNull
    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;

        // Null means the lookup failed: the validator is skipped and the input ends after a delay.
        if (value == null) {
            finishAfter(35);
        } else {
            validate();
        }
    }

    @NotNull
    public String toText(boolean trim) {
        // With trim true only the ends are trimmed; with false every space is removed, so " a b "
        // gives "a b" or "ab".
        return trim ? value.toString().trim() : value.toString().replace(" ", "");
    }

    @NotNull
    public String getText() {
        return toText(false);
    }

    @NotNull
    public UUID getUuid() {
        // Throws IllegalArgumentException if the value's text is not in standard UUID form.
        return UUID.fromString(value.toString());
    }

    public void sendPrompt(Player player, String msgKey) {
        // With msgKey null and type AREA, the path is "chat-input.name".
        String path = "chat-input." + (msgKey == null ? getType().key : msgKey);

        Message msg = BetterFarmingPlugin.getInstance().getMessages().getMessage(path);
        // The null check runs inside the task, so a missing message fails on each repeat rather
        // than here; the title repeats every 2 seconds from the start.
        this.task = BetterFarmingPlugin.getScheduler().runRepeating(() -> Objects.requireNonNull(msg, "message is null: " + path).showTitle(player, null, null, 0, 60, 5), 0L, 2L, TimeUnit.SECONDS);
    }

    private void validate() {
        BetterFarmingPlugin.getScheduler().schedule(() -> {
            // A rejected value ends the input after 50 ticks; an accepted one ends it at once.
            if (!runValidator()) {
                finishAfter(50);
            } else {
                finishAfter(0);
            }
        });
    }

    private boolean runValidator() {
        try {
            return validator.apply(this);
        } catch (Throwable exception) {
            // Any throwable from the validator is logged and counted as a rejection.
            BetterFarmingPlugin.logError("Failed to run chat action.", exception);
        }

        return false;
    }

    public enum InputType {
        /**
         * UUID and PLAYER_DATA share the "player" prompt key; STRING and AREA share "name".
         */
        UUID("player"),
        STRING("name"),
        PLAYER_DATA("player"),
        OTHER("other"),
        AREA("name");

        public final String key;

        InputType(String key) {
            this.key = key;
        }
    }
}
