/*
 * Flattens the nested map of the language file into dotted keys, holding single messages and text
 * lists apart. Each section is checked for a message type. Typed sections become one message, and
 * untyped sections are walked again with their key as prefix. Lookups by key fall back to the key
 * itself when nothing was loaded.
 */
package me.selsarel.betterfarming.internal.messages;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import me.selsarel.betterfarming.common.text.TextUtil;
import me.selsarel.betterfarming.internal.messages.types.TitleMessage;
import me.selsarel.betterfarming.internal.messages.types.bossbar.BossBarMessage;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.Nullable;

/**
 * The language file's messages by key. A text is a chat message, a list is a list, a section with
 * a "type" is a title or boss bar message.
 */
public class MessageTypes {

    /**
     * Chat, title and boss bar messages, keyed by full dotted path.
     */
    private final Map<String, Message> messages = new HashMap<>();
    /**
     * Lists, already formatted line by line.
     */
    private final Map<String, List<String>> lists = new HashMap<>();

    public MessageTypes(Map<?, ?> root) {
        load("", root);
    }

    private void load(String prefix, Map<?, ?> section) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            // Nested keys join with dots: title under form under chat-input becomes
            // "chat-input.form.title".
            String key = prefix + entry.getKey();
            Object value = entry.getValue();

            if (value instanceof Map<?, ?> map) {
                MessageType type = typeOf(map);
                if (type != null) {
                    // A typed section becomes one message and its subkeys are not loaded apart.
                    messages.put(key, createMessage(key, type, map));
                } else {
                    load(key + ".", map);
                }
            } else if (value instanceof List<?> list) {
                lists.put(key, list.stream().map(line -> TextUtil.format(String.valueOf(line))).collect(Collectors.toList()));
            } else if (value != null) {
                messages.put(key, new Message(true, TextUtil.format(value.toString())));
            }
        }
    }

    /**
     * The type of a message section; null for a group of messages (which may hold a key "type").
     */
    @Nullable
    private static MessageType typeOf(Map<?, ?> map) {
        for (MessageType type : MessageType.values()) {
            // Compared case-insensitively, so "Title" matches TITLE; a missing "type" becomes the
            // text "null" and matches nothing.
            if (type.name().equalsIgnoreCase(String.valueOf(map.get("type")))) {
                return type;
            }
        }

        return null;
    }

    private Message createMessage(String key, MessageType type, Map<?, ?> map) {
        // Enabled unless the section sets enabled to the boolean false.
        boolean enabled = !Boolean.FALSE.equals(map.get("enabled"));

        return switch (type) {
            // Timings default to 10, 70 and 20 when absent or not numbers; the action bar is null
            // unless its key is present.
            case TITLE -> new TitleMessage(enabled, text(map, "title"), text(map, "subtitle"),
                    map.containsKey("action-bar") ? text(map, "action-bar") : null,
                    number(map, "fade-in", 10), number(map, "stay", 70), number(map, "fade-out", 20));
            case BOSSBAR -> new BossBarMessage(key, enabled, text(map, "text"),
                    BarColor.valueOf(option(map, "color", "WHITE")),
                    BarStyle.valueOf(option(map, "style", "SOLID")),
                    number(map, "seconds", 5));
            case CHAT -> new Message(enabled, text(map, "text"));
        };
    }

    private static String text(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : TextUtil.format(value.toString());
    }

    private static String option(Map<?, ?> map, String key, String def) {
        Object value = map.get(key);
        // Upper-cased with the English locale, so "red" becomes "RED" before the enum lookup.
        return value == null ? def : value.toString().toUpperCase(Locale.ENGLISH);
    }

    private static int number(Map<?, ?> map, String key, int def) {
        Object value = map.get(key);
        // A non-number such as the text "5" gives the default; 7.9 gives 7.
        return value instanceof Number number ? number.intValue() : def;
    }

    @Nullable
    public Message getMessage(String key) {
        return messages.get(key);
    }

    /**
     * The text of a message; the key itself when the language file has none.
     */
    public String get(String key) {
        Message message = messages.get(key);
        // A missing key yields the key itself, so untranslated texts show their path.
        return message == null ? key : message.getText();
    }

    public List<String> getList(String key) {
        // A missing key yields an empty list that cannot be changed.
        return lists.getOrDefault(key, Collections.emptyList());
    }

    public void send(CommandSender sender, String key) {
        // The cast picks the array overload; null arrays mean nothing is replaced.
        send(sender, key, (String[]) null, null);
    }

    public void send(CommandSender sender, String key, String search, String replacement) {
        send(sender, key, new String[]{search}, new String[]{replacement});
    }

    public void send(CommandSender sender, String key, @Nullable String[] search, @Nullable String[] replacement) {
        Message message = messages.get(key);
        if (message == null) {
            // Unknown keys are sent as the raw key text.
            sender.sendMessage(key);
            return;
        }

        // Disabled messages send nothing.
        if (message.isEnabled()) {
            message.send(sender, search, replacement);
        }
    }

    public void sendReplaced(CommandSender sender, String key, String search, String replacement) {
        send(sender, key, search, replacement);
    }

    public void sendRaw(CommandSender sender, String text) {
        sender.sendMessage(TextUtil.format(text));
    }

    public enum MessageType {
        CHAT,
        TITLE,
        BOSSBAR
    }
}
