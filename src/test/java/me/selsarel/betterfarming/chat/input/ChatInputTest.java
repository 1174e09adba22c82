/*
 * Tests chat input on the shared test server. A Java player answers a prompt in chat, an unknown
 * name is refused, an unanswered input times out, and a Bedrock player answers through a Floodgate
 * form. Each input gets a TaskHandle whose two callbacks increment the started and completed
 * counters. The tests check those counters and the lines each player received after advancing the
 * server by ticks.
 */
package me.selsarel.betterfarming.chat.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.selsarel.betterfarming.TestServer;
import me.selsarel.betterfarming.chat.input.handler.impl.FloodgateInputHandler;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.internal.item.handle.TaskHandle;

import org.bukkit.entity.SimplePlayer;
import org.geysermc.cumulus.form.CustomForm;
import org.geysermc.floodgate.api.FloodgateApi;
import org.junit.jupiter.api.Test;

class ChatInputTest extends TestServer {
    /**
     * JUnit creates a new test instance for each test method by default, so these counters and the
     * answer start empty in every test.
     */
    private final AtomicInteger started = new AtomicInteger();
    private final AtomicInteger completed = new AtomicInteger();
    private final AtomicReference<UUID> answer = new AtomicReference<>();
    private final TaskHandle handle = new TaskHandle(started::incrementAndGet, completed::incrementAndGet);

    private ChatInput ask(SimplePlayer player) {
        // The empty braces create an anonymous subclass of BasePlayer that carries the Bukkit
        // player's UUID.
        BasePlayer base = new BasePlayer(player.getUniqueId()) {};
        return plugin.getInputHandler().createInput(base, ChatInput.InputType.UUID, handle, input -> {
            answer.set(input.getUuid());
            return true;
        });
    }

    private static long count(SimplePlayer player, String line) {
        return player.getReceived().stream().filter(line::equals).count();
    }

    @Test
    void playerNameAnsweredInChatIsFoundAndValidated() {
        SimplePlayer asker = join("Asker");
        SimplePlayer other = join("Other");
        ask(asker);
        assertEquals(1, started.get());

        // The test expects exactly two copies of the prompt within the first 41 ticks.
        tick(41);
        String prompt = "(title) §eEnter a player name | §7Type it in the chat";
        assertEquals(2, count(asker, prompt), "the prompt repeats until an answer");

        asker.chat("other");
        tick(2);
        assertEquals(other.getUniqueId(), answer.get());
        assertEquals(1, completed.get());
        // The name typed as an answer must not reach other players as a chat line.
        assertFalse(other.getReceived().contains("<Asker> other"), "the answer is not chat");

        tick(80);
        assertEquals(2, count(asker, prompt), "no prompt after the answer");
        asker.chat("hello");
        // Once the input is finished, the player's chat is delivered normally again.
        assertTrue(other.getReceived().contains("<Asker> hello"));

        AtomicReference<String> area = new AtomicReference<>();
        plugin.getInputHandler().createInput(new BasePlayer(asker.getUniqueId()) {}, ChatInput.InputType.AREA, handle, input -> {
            area.set(input.getText());
            return true;
        });
        asker.chat("north");
        tick(2);
        // An AREA input passes the typed text through, without matching it to a player.
        assertEquals("north", area.get(), "an area name is taken as text");
    }

    @Test
    void unknownNameIsRefusedAndAnUnansweredInputTimesOut() {
        SimplePlayer player = join("Unsure");
        ask(player);
        player.chat("Nobody");
        tick(2);
        // The refusal message names the unknown player.
        assertTrue(player.getReceived().contains("§cThere is no player named §4Nobody§c."));
        assertEquals(0, completed.get());
        // The refused answer does not complete the input within 2 ticks, but it has completed
        // after 20 more, with no answer set.
        tick(20);
        assertEquals(1, completed.get());
        assertNull(answer.get());

        ask(player);
        // At 20 ticks a second, 30 seconds is 600 ticks. After 590 the input is still open, and
        // after 610 it has timed out.
        tick(590);
        assertEquals(1, completed.get());
        tick(20);
        assertEquals(2, completed.get(), "timed out after 30 seconds");
        assertNull(answer.get());
    }

    @Test
    void bedrockPlayerAnswersInAFormAndMayCloseIt() {
        SimplePlayer player = join("Bedrock");
        SimplePlayer friend = join("Mate");
        // Registers the player with FloodgateApi as a Bedrock player, so the handler sends a form
        // instead of a chat prompt.
        FloodgateApi.getInstance().addPlayer(player.getUniqueId(), player.getName());
        FloodgateInputHandler handler = new FloodgateInputHandler();
        BasePlayer base = new BasePlayer(player.getUniqueId()) {};

        // compareAndSet keeps only the first UUID answered.
        handler.createInput(base, ChatInput.InputType.UUID, handle, input -> answer.compareAndSet(null, input.getUuid()));
        ((CustomForm) FloodgateApi.getInstance().getForm(player.getUniqueId())).answer("Mate");
        tick(3);
        assertEquals(friend.getUniqueId(), answer.get());
        assertEquals(1, completed.get());
        // The Bedrock player never receives title lines.
        assertTrue(player.getReceived().stream().noneMatch(line -> line.startsWith("(title)")), "a form, not a title");

        handler.createInput(base, ChatInput.InputType.UUID, handle, input -> false);
        ((CustomForm) FloodgateApi.getInstance().getForm(player.getUniqueId())).close();
        tick(2);
        assertEquals(2, completed.get(), "a closed form ends the input at once");
        // Closing the form ends the input without any "no player" message.
        assertEquals(List.of(), player.getReceived().stream().filter(line -> line.contains("no player")).toList());
    }
}
