/*
 * Sends a title, a subtitle and an optional action-bar line to players, and sends the same lines
 * as plain chat text to other command senders. Each send path first calls resolveLines, which
 * builds a three-slot array of title, subtitle and action bar. It applies the search/replacement
 * pairs to each slot and, only for players, runs placeholder processing. Slot 2 stays null when no
 * action bar is configured, and every path checks for that. The collection overload either
 * resolves the lines once and reuses them for all receivers (batchSend) or sends to each receiver
 * separately.
 */
package me.selsarel.betterfarming.internal.messages.types;

import java.util.Collection;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.internal.messages.Message;
import me.selsarel.betterfarming.internal.messages.MessageTypes;
import me.selsarel.betterfarming.internal.messages.placeholders.PlaceholderProcessor;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TitleMessage extends Message {

	private final int fadeIn;
	private final int stay;
	private final int fadeOut;
	private final String title;
	private final String subtitle;
	@Nullable
	private final String actionBar;

	/**
	 * The stored fadeIn, stay and fadeOut are in ticks, as Player.sendTitle takes them. They are
	 * used by the three-argument player send and by batch sending, but not by the overload that
	 * takes explicit timings.
	 */
	public TitleMessage(boolean enabled, String title, String subtitle, @Nullable String actionBar, int fadeIn, int stay, int fadeOut) {
		super(enabled);
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
		this.title = title;
		this.subtitle = subtitle;
		this.actionBar = actionBar;
	}

	@Override
	public String getText() {
		// Joins only title and subtitle, for example "Harvest" and "done" become "Harvest\ndone".
		// The action bar is left out, so replaceText and contains ignore it as well.
		return title + "\n" + subtitle;
	}

	@Override
	public MessageTypes.MessageType getType() {
		return MessageTypes.MessageType.TITLE;
	}

	@Override
	public boolean contains(String part) {
		return title.contains(part) || subtitle.contains(part);
	}

	@Override
	public String replaceText(@Nullable String[] search, @Nullable String[] replacement) {
		return StringUtils.replaceEach(getText(), search, replacement);
	}

	@Override
	public Object send(Player player, String[] search, String[] replacement, int fadeIn, int stay, int fadeOut) {
		String[] texts = resolveLines(player, search, replacement);

		player.sendTitle(texts[0], texts[1], fadeIn, stay, fadeOut);

		// This is null only when no action bar is configured, because StringUtils.replaceEach
		// returns null for null input.
		@Nullable String actionBarValue = texts[2];
		if (actionBarValue != null) {
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionBarValue));
		}

		return null;
	}

	@Override
	public Object send(CommandSender sender, String[] search, String[] replacement) {
		if (sender instanceof Player) {
			// Delegates to the three-argument overload, so players get the stored fade timings.
			send((Player) sender, search, replacement);
		} else {
			String[] texts = resolveLines(sender, search, replacement);
			@Nullable
			String actionBarText = texts[2];
			// Non-players get one chat line joined by spaces, such as "Title Sub Bar", or "Title
			// Sub" without an action bar.
			sender.sendMessage(texts[0] + " " + texts[1] + (actionBarText == null ? "" : " " + actionBarText));
		}

		return null;
	}

	@Override
	public Object send(Player player, String[] search, String[] replacement) {
		send(player, search, replacement, fadeIn, stay, fadeOut);
		return null;
	}

	@Override
	public Object send(Collection<? extends CommandSender> receivers, @Nullable String[] search, @Nullable String[] replacement) {
		if (receivers.isEmpty()) {
			return null;
		}

		// Because the lines are resolved for the first receiver only, player-specific placeholders
		// show that player's values to everyone in the batch.
		if (batchSend) {
			// the lines are resolved once for the first receiver and reused for everyone
			String[] texts = resolveLines(receivers.iterator().next(), search, replacement);

			receivers.forEach(sender -> {
				if (sender instanceof Player) {
					((Player) sender).sendTitle(texts[0], texts[1], fadeIn, stay, fadeOut);
				} else if (texts[2] == null) {
					// Non-player receivers get this line only without an action bar; with one, the
					// loop below sends them the title, subtitle and action bar in one line.
					sender.sendMessage(texts[0] + " " + texts[1]);
				}
			});

			@Nullable
			String actionBarText = texts[2];
			if (actionBarText != null) {
				// Runs as a second pass after every title has been sent. It also delivers the
				// combined chat line to non-players that the first pass skipped.
				receivers.forEach(sender -> {
					if (sender instanceof Player) {
						((Player) sender).spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionBarText));
					} else {
						sender.sendMessage(texts[0] + " " + texts[1] + " " + actionBarText);
					}
				});
			}
		} else {
			// Without batching, each receiver goes through the single-sender overload, so
			// placeholders are resolved per player.
			receivers.forEach(sender -> {
				send(sender, search, replacement);
			});
		}

		return null;
	}

	@Override
	public boolean hasContent() {
		// A message with only an action bar and an empty title and subtitle counts as having no
		// content.
		return title.length() != 0 || subtitle.length() != 0;
	}

	/**
	 * When search is null the raw texts are used unchanged. Placeholder replacement then runs only
	 * for a Player sender and skips null slots, so a missing action bar stays null.
	 */
	private String[] resolveLines(@NotNull CommandSender sender, @Nullable String[] search, @Nullable String[] replacement) {
		String[] lines = new String[3];
		if (search != null) {
			lines[0] = StringUtils.replaceEach(title, search, replacement);
			lines[1] = StringUtils.replaceEach(subtitle, search, replacement);
			lines[2] = StringUtils.replaceEach(actionBar, search, replacement);
		} else {
			lines[0] = title;
			lines[1] = subtitle;
			lines[2] = actionBar;
		}

		if (sender instanceof Player) {
			Player player = (Player) sender;
			PlaceholderProcessor placeholderProcessor = BetterFarmingPlugin.getInstance().getPlaceholderProcessor();

			for (int current = 0; current < 3; current++) {
				String text = lines[current];
				if (text != null) {
					lines[current] = placeholderProcessor.replace(player, text);
				}
			}
		}

		return lines;
	}
}
