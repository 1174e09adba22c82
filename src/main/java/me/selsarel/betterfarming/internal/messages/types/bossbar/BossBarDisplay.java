/*
 * Manages one named display slot for a group of players and shows whichever message is selected by
 * id. A boss bar message is shown on a single bar under a fixed key, and that bar is reused while
 * the same message stays selected. Any other message type is sent to the players directly. The
 * players list, the current bar, the current message and the visibility flag are shared by every
 * method. show switches messages by destroying the old bar first, and addPlayer and removePlayer
 * keep the live bar's viewers in step with the list.
 */
package me.selsarel.betterfarming.internal.messages.types.bossbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.function.Predicate;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.internal.messages.Message;
import me.selsarel.betterfarming.framework.player.BasePlayer;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BossBarDisplay {

	private final Collection<Player> players;
	private final NamespacedKey key;
	private final Predicate<BasePlayer> filter;
	/**
	 * Only set while the current Message is a boss bar message, null otherwise.
	 */
	@Nullable
	private BossBar bossBar;
	/**
	 * Either the single Message of the Boss Bar or the last Message that get sent.
	 */
	@Nullable
	private Message currentMessage;
	private boolean visible;

	private BossBarDisplay(String id, Collection<Player> players, Predicate<BasePlayer> filter) {
		// The key is the plugin namespace plus id, so two displays built with the same id share
		// one key.
		this.key = new NamespacedKey(BetterFarmingPlugin.getInstance().getNamespace(), id);
		this.players = players;
		this.filter = filter;
	}

	public static BossBarDisplay createPlayer(String id, Player player, Predicate<BasePlayer> filter) {
		// The player's UUID is prefixed, as in "<uuid>_harvest", so each player gets a separate
		// key per id. The list is a mutable ArrayList so that players can be added and removed
		// later.
		return new BossBarDisplay(player.getUniqueId().toString() + "_" + id, new ArrayList<>(Collections.singleton(player)), filter);
	}

	public static BossBarDisplay createPlayer(String id, Player player) {
		return new BossBarDisplay(player.getUniqueId().toString() + "_" + id, new ArrayList<>(Collections.singleton(player)), (basePlayer) -> true);
	}

	/**
	 * Starts with no players. Viewers join only through addPlayer, which applies the filter.
	 */
	public static BossBarDisplay createGlobal(String id, Predicate<BasePlayer> filter) {
		return new BossBarDisplay(id, new ArrayList<>(), filter);
	}

	/**
	 * The flag is kept so that a bar created later in show takes the same visibility. Non-bar
	 * messages are only sent while it is true.
	 */
	public final void setVisible(boolean value) {
		this.visible = value;

		if (bossBar != null) {
			bossBar.setVisible(value);
		}
	}

	public boolean addPlayer(@NotNull BasePlayer basePlayer) {
		Objects.requireNonNull(basePlayer, "player is null");
		Player player = basePlayer.getPlayer();

		// Returns false without changes when the filter rejects the player or the player is
		// already listed, so nobody is added twice.
		if (!filter.test(basePlayer) || players.contains(player)) {
			return false;
		}

		players.add(player);
		if (bossBar != null) {
			bossBar.addPlayer(player);
		}

		return true;
	}

	@NotNull
	public Collection<Player> getPlayers() {
		return players;
	}

	public void destroy() {
		if (bossBar != null) {
			bossBar.removeAll();
			Bukkit.removeBossBar(key);
			bossBar = null;
		}

		// Clearing the current message makes the next show call rebuild the bar even for the same
		// message id.
		currentMessage = null;
	}

	public boolean removePlayer(Player player) {
		if (players.remove(player)) {
			if (bossBar != null) {
				bossBar.removePlayer(player);
			}

			return true;
		}

		return false;
	}

	public void show(String messageId, String[] search, String[] replacement, @Nullable BarColor color) {
		Message message = getMessage(messageId);
		if (!message.hasContent()) {
			return;
		}

		// Repeating the same message only updates title and colour. A different message destroys
		// the old bar first, which frees the key before a new bar is created under it.
		if (!message.equals(currentMessage)) {
			destroy();

			if (message instanceof BossBarMessage) {
				BossBarMessage barMessage = (BossBarMessage) message;
				// Created with an empty title, which is set further down in this same call.
				bossBar = Bukkit.createBossBar(key, "", barMessage.color, barMessage.style);
				bossBar.setVisible(visible);
				players.forEach(bossBar::addPlayer);
			} else {
				bossBar = null;
			}

			currentMessage = message;
		}

		// For non-bar messages nothing persists, so every show call while visible sends the
		// message again.
		if (bossBar == null) {
			if (visible) {
				message.send(players, search, replacement);
			}
		} else {
			if (color != null) {
				bossBar.setColor(color);
			}

			// Only the search/replacement pairs are applied here. No placeholder processing runs
			// on the bar title.
			bossBar.setTitle(StringUtils.replaceEach(((BossBarMessage) message).text, search, replacement));
		}


	}

	/**
	 * Does nothing while the current message is not a boss bar message.
	 */
	public void setProgress(double progress) {
		if (this.bossBar != null) {
			this.bossBar.setProgress(progress);
		}
	}

	@NotNull
	private Message getMessage(String id) {
		// Throws a NullPointerException naming the id when no message is registered under it.
		return Objects.requireNonNull(BetterFarmingPlugin.getInstance().getMessages().getMessage(id), "Msg does not exist: " + id);
	}
}
