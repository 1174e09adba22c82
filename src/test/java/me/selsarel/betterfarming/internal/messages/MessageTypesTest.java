/*
 * Tests MessageTypes, which sends messages by key to receivers in several display forms. The first
 * test uses the plugin's loaded language file to check chat and title lines with placeholder
 * pairs, list lookups, duration text, the fallback for unknown keys and per-receiver titles. The
 * second builds a MessageTypes from an in-memory map and checks a boss bar that counts down and a
 * disabled entry. SimplePlayer records what it received: titles appear as "(title) " followed by
 * title and subtitle joined by " | ".
 */
package me.selsarel.betterfarming.internal.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import me.selsarel.betterfarming.TestServer;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.internal.messages.types.TitleMessage;
import me.selsarel.betterfarming.internal.messages.types.bossbar.BossBarDisplay;
import me.selsarel.betterfarming.util.TimeUtils;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.SimplePlayer;
import org.junit.jupiter.api.Test;

class MessageTypesTest extends TestServer {

    @Test
    void languageFileSendsChatTitlesAndListsWithPlaceholders() {
        SimplePlayer player = join("Reader");
        MessageTypes messages = plugin.getMessages();

        // Placeholders follow the key as pairs of token and replacement. Here {type} becomes
        // "Crop" inside the colour-coded chat line.
        messages.send(player, "created", "{type}", "Crop");
        messages.send(player, "chat-input.player");
        // Only the last two received lines are compared, so anything sent to the player earlier
        // does not matter.
        assertEquals(List.of("§aYou placed a §2Crop §afarm.", "(title) §eEnter a player name | §7Type it in the chat"),
                player.getReceived().subList(player.getReceived().size() - 2, player.getReceived().size()));

        // a group holding a key named "type" stays a group of chat messages
        assertEquals(MessageTypes.MessageType.CHAT, messages.getMessage("creation.max.type").getType());
        // No pairs are passed, so {type} stays in the list as written.
        assertEquals(List.of("§c§l{type} Farm", "§cOut of fuel"), messages.getList(FarmImpl.FarmStatus.PAUSED_FUEL_EMPTY.messageKey));
        // 90 seconds gives one minute and 30 seconds. 90000 seconds is 25 hours, which gives one
        // day and one hour. Both results show exactly two units.
        assertEquals("1 minutes, 30 seconds", TimeUtils.formatDuration(90));
        assertEquals("1 days, 1 hours", TimeUtils.formatDuration(90000));

        // a key the language file lacks is shown as it is
        assertEquals("no.such.key", messages.get("no.such.key"));

        TitleMessage title = new TitleMessage(true, "Hi {player}", "", null, 0, 20, 0);
        // With batch sending off, {player} is filled in for each receiver separately, so Reader
        // sees the name "Reader".
        title.batchSend = false;
        title.send(List.of(player), null, null);
        assertEquals("(title) Hi Reader | ", player.getReceived().get(player.getReceived().size() - 1), "each receiver's own placeholders");
    }

    @Test
    void bossBarCountsDownAndDisabledMessagesAreNotSent() {
        SimplePlayer player = join("Barred");
        MessageTypes messages = new MessageTypes(Map.of(
                "bar", Map.of("type", "bossbar", "text", "&aHello {who}", "color", "red", "seconds", 2),
                "quiet", Map.of("type", "title", "enabled", false, "title", "Hidden")));

        // Earlier output is cleared, so the emptiness check only reflects the disabled "quiet"
        // entry.
        player.clearReceived();
        messages.send(player, "quiet");
        assertTrue(player.getReceived().isEmpty());

        messages.send(player, "bar", "{who}", "you");
        // Two ticks let the bar be created and shown before it is looked up.
        tick(2);
        // Each player gets their own bar, keyed in the plugin's namespace by "msg_bar_" plus the
        // player's UUID.
        BossBar bar = Bukkit.getBossBar(new NamespacedKey(plugin, "msg_bar_" + player.getUniqueId()));
        assertEquals("§aHello you", bar.getTitle());
        assertEquals(BarColor.RED, bar.getColor());
        assertTrue(bar.getPlayers().contains(player));

        tick(20);
        // The bar lasts "seconds": 2. After 20 of its 40 ticks the progress is 0.5, and after
        // another 20 the player is taken off the bar.
        assertEquals(0.5, bar.getProgress(), 0.001);
        tick(20);
        assertFalse(bar.getPlayers().contains(player), "the bar is gone once empty");

        // send returns null when the only receiver is the console, since no player can see a bar.
        assertNull(messages.getMessage("bar").send(List.of(server.getConsoleSender()), null, null), "no bar for the console alone");
        BossBarDisplay display = BossBarDisplay.createPlayer("shown", player);
        assertTrue(display.removePlayer(player));
    }
}
