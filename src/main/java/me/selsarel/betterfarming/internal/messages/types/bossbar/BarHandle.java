/*
 * Holds one live boss bar created by BossBarMessage, together with its registry key and the
 * repeating countdown task. remove detaches all viewers, unregisters the key and retires the task
 * if one was started. setProgress takes the bar out of automatic countdown, because the scheduled
 * code only advances while active is true.
 */
package me.selsarel.betterfarming.internal.messages.types.bossbar;

import me.selsarel.betterfarming.internal.api.tasks.scheduling.Retireable;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BossBar;

public class BarHandle {
	public final BossBar bossBar;
	public final NamespacedKey key;
	public final BossBarMessage message;
	public Retireable task;
	protected boolean active = true;

	public BarHandle(BossBarMessage message, NamespacedKey key, BossBar bar) {
		this.bossBar = bar;
		this.message = message;
		this.key = key;
	}

	public void remove() {
		bossBar.removeAll();
		Bukkit.removeBossBar(key);

		if (task != null) {
			task.retire();
		}
	}

	public void setProgress(double progress) {
		// Clearing active before setting progress stops the countdown from overwriting the value
		// on its next tick. It also stops a countdown that has not yet started from starting.
		this.active = false;
		this.bossBar.setProgress(progress);
	}

	public void updateTitle(String[] search, String[] replacement) {
		bossBar.setTitle(StringUtils.replaceEach(message.text, search, replacement));
	}
}
