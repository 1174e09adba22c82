/*
 * Shows a message as a temporary boss bar that empties itself over a configured number of seconds.
 * send builds a bar keyed by the message id and the first receiver's UUID. After a 50 ms delay it
 * fills the bar, starts a once-per-second countdown and adds the receivers. When progress reaches
 * zero the countdown calls BarHandle.remove. The returned BarHandle lets the caller remove the bar
 * early or set progress by hand, which stops the countdown. Non-player senders get the replaced
 * text as chat.
 */
package me.selsarel.betterfarming.internal.messages.types.bossbar;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.internal.messages.Message;
import me.selsarel.betterfarming.internal.messages.MessageTypes;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BossBarMessage extends Message {

	/**
	 * These three are package-private so that BossBarDisplay and BarHandle can read the raw text,
	 * colour and style.
	 */
	final String text;
	final BarColor color;
	final BarStyle style;
	private final String id;
	/**
	 * This is the length of the countdown. With 0, dividing by it gives Infinity, so progress
	 * drops to 0 and the bar is removed on the first tick.
	 */
	private final int seconds;

	public BossBarMessage(String id, boolean enabled, String text, BarColor color, BarStyle style, int seconds) {
		super(enabled);

		this.seconds = seconds;
		this.id = id;
		this.color = color;
		this.style = style;
		this.text = text;
	}

	@Override
	public String getText() {
		return this.text;
	}

	@Override
	public MessageTypes.MessageType getType() {
		return MessageTypes.MessageType.BOSSBAR;
	}

	@Override
	public boolean contains(String part) {
		return this.text.contains(part);
	}

	@Override
	public String replaceText(@Nullable String[] search, @Nullable String[] replacement) {
		return StringUtils.replaceEach(text, search, replacement);
	}

	@Override
	public Object send(CommandSender sender, String[] search, String[] replacement) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(replaceText(search, replacement));
			return null;
		}

		Player player = (Player) sender;
		return send(player, search, replacement);
	}

	@Override
	public Object send(Player player, String[] search, String[] replacement, int fadeIn, int stay, int fadeOut) {
		// The fade timings are ignored, since a boss bar has no fades.
		return this.send(player, search, replacement);
	}

	@Override
	public Object send(Player player, String[] search, String[] replacement) {
		return this.createBar(Collections.singleton(player), search, replacement);
	}

	@Override
	public Object send(Collection<? extends CommandSender> receivers, @Nullable String[] search, @Nullable String[] replacement) {
		// Only players can see a bar, so other senders are dropped. If every receiver is a
		// non-player, no bar is made.
		List<Player> players = receivers.stream().filter((sender) -> sender instanceof Player).map((sender) -> (Player) sender).collect(Collectors.toList());
		if (players.isEmpty()) {
			return null;
		}

		return createBar(players, search, replacement);
	}

	@Override
	public boolean hasContent() {
		return this.text.length() != 0;
	}

	@NotNull
	private BarHandle createBar(Collection<Player> receivers, String[] search, String[] replacement) {
		// Only the first receiver's UUID goes into the key, so a bar sent to a group shares that
		// player's key. Sending the same message again to the same first player finds the older
		// bar and clears its viewers.
		NamespacedKey key = new NamespacedKey(BetterFarmingPlugin.getInstance().getNamespace(), "msg_" + id + "_" + receivers.iterator().next().getUniqueId().toString());

		@Nullable
		BossBar other = Bukkit.getBossBar(key);
		if (other != null) {
			other.removeAll();
		}

		final BossBar bossBar = Bukkit.createBossBar(key, this.replaceText(search, replacement), this.color, this.style);
		BarHandle handle = new BarHandle(this, key, bossBar);

		// After the 50 ms delay, the countdown starts only if the handle is still active. If
		// setProgress was called on the handle before then, the bar keeps that progress and never
		// counts down, but receivers are still added.
		BetterFarmingPlugin.getInstance().getScheduler().schedule(() -> {
			if (handle.active) {
				bossBar.setProgress(1);
				// counts the bar down to empty over the configured seconds, then removes it
				handle.task = BetterFarmingPlugin.getInstance().getScheduler().runRepeating(() -> {
					// Once the handle is made inactive, each tick returns early and leaves the
					// progress untouched.
					if (!handle.active) {
						return;
					}

					// With seconds = 4, each tick subtracts 0.25, giving 1, 0.75, 0.5, 0.25 and
					// then 0, at which point the bar is removed. Math.max keeps rounding from
					// going below zero.
					double after = Math.max(0, bossBar.getProgress() - 1d / seconds);
					bossBar.setProgress(after);

					if (after == 0) {
						handle.remove();
					}
				}, 1, 1, TimeUnit.SECONDS);
			}

			// Receivers are added only after progress has been set, so when the handle is still
			// active they first see a full bar.
			receivers.forEach(bossBar::addPlayer);
		}, 50, TimeUnit.MILLISECONDS);

		return handle;
	}
}
