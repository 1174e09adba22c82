/*
 * Keeps a player's identity and a chat input that waits for that player's answer. startInput
 * stores the input and records the player in a static map shared across all players. The chat side
 * takes the player out of that map with takeInput and then calls answer, which runs the stored
 * input once.
 */
package me.selsarel.betterfarming.framework.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.chat.input.ChatInput;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasePlayer {
    /**
     * Players with a pending input, keyed by UUID; it is concurrent because any thread may use it.
     */
    private static final Map<UUID, BasePlayer> WAITING = new ConcurrentHashMap<>();

    protected final UUID uuid;
    @Nullable
    private volatile ChatInput input;

    public BasePlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public UUID getUniqueId() {
        return this.uuid;
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(this.uuid);
    }

    public void sendMessage(String key) {
        me.selsarel.betterfarming.core.BetterFarmingPlugin.getPlugin().getMessages().send(getPlayer(), key);
    }

    /**
     * The player's next chat line answers the input; an input started before is replaced.
     */
    public void startInput(@NotNull ChatInput input, @Nullable String prompt) {
        this.input = input;
        // Putting the player under the same UUID replaces any earlier entry.
        WAITING.put(this.uuid, this);
        input.sendPrompt(getPlayer(), prompt);
    }

    /**
     * Takes the player whose input waits for an answer, or null when none waits.
     */
    @Nullable
    public static BasePlayer takeInput(UUID uuid) {
        // Removing the entry makes each wait one-shot: a second call for the same UUID returns
        // null until startInput runs again.
        BasePlayer player = WAITING.remove(uuid);
        ChatInput input = player == null ? null : player.input;
        // A player whose input is gone or already finished counts as not waiting.
        return input == null || input.isFinished() ? null : player;
    }

    public void answer(@Nullable String text) {
        ChatInput input = this.input;
        // The field is cleared before the input is handled, so an input started while handling is
        // kept and not wiped afterwards.
        this.input = null;

        if (input != null) {
            ChatInput.handleInput(input, this, text);
        }
    }
}
