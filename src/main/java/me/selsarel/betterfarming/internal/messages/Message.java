/*
 * A text message with an enabled flag, sent as chat lines or as a title after its placeholders are
 * replaced.
 */
package me.selsarel.betterfarming.internal.messages;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * A chat message of the language file; the title and boss bar messages extend it.
 */
public class Message {

    protected final boolean enabled;
    protected boolean batchSend = true;
    private final String text;

    /**
     * Leaves the text empty, so hasContent is false and chat sending does nothing; subclasses use
     * this.
     */
    protected Message(boolean enabled) {
        this(enabled, "");
    }

    public Message(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }

    public MessageTypes.MessageType getType() {
        return MessageTypes.MessageType.CHAT;
    }

    public boolean contains(String part) {
        return text.contains(part);
    }

    public String replaceText(@Nullable String[] search, @Nullable String[] replacement) {
        return StringUtils.replaceEach(text, search, replacement);
    }

    /**
     * Does not check enabled; MessageTypes.send does that before calling here.
     */
    public Object send(CommandSender sender, String[] search, String[] replacement) {
        if (hasContent()) {
            // Each "\n"-separated line is sent as its own chat line.
            sender.sendMessage(replaceText(search, replacement).split("\n"));
        }

        return null;
    }

    public Object send(Player player, String[] search, String[] replacement) {
        return send((CommandSender) player, search, replacement);
    }

    /**
     * Shows the text as a title: its first line as the title, the second as the subtitle.
     */
    public Object send(Player player, String[] search, String[] replacement, int fadeIn, int stay, int fadeOut) {
        // Limit 2 keeps any further lines in the subtitle: "A\nB\nC" gives title "A" and subtitle
        // "B\nC"; with no newline the subtitle is empty.
        String[] lines = replaceText(search, replacement).split("\n", 2);
        player.sendTitle(lines[0], lines.length > 1 ? lines[1] : "", fadeIn, stay, fadeOut);
        return null;
    }

    public Object send(Collection<? extends CommandSender> receivers, @Nullable String[] search, @Nullable String[] replacement) {
        // Sends to each receiver in turn through the single-sender overload, so empty texts send
        // nothing.
        receivers.forEach(sender -> send(sender, search, replacement));
        return null;
    }

    public Object showTitle(Player player, @Nullable String[] search, @Nullable String[] replacement, int fadeIn, int stay, int fadeOut) {
        // A disabled message shows nothing and returns null.
        return enabled ? send(player, search, replacement, fadeIn, stay, fadeOut) : null;
    }

    public boolean hasContent() {
        return text.length() != 0;
    }
}
