// Stand-in for the Bukkit server API (not the real server): the boss bars of the stand-in server.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public class SimpleBossBar implements KeyedBossBar {
    private final List<Player> players = Collections.synchronizedList(new ArrayList<>());
    private volatile String title;
    private volatile BarColor color;
    private volatile double progress = 1.0;

    public SimpleBossBar(String title, BarColor color) {
        this.title = title;
        this.color = color;
    }

    @Override public String getTitle() { return title; }
    @Override public void setTitle(String title) { this.title = title; }
    @Override public BarColor getColor() { return color; }
    @Override public void setColor(BarColor color) { this.color = color; }

    @Override
    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    @Override public double getProgress() { return progress; }

    @Override
    public void addPlayer(Player player) {
        if (player == null) throw new IllegalArgumentException("player");
        synchronized (players) {
            if (!players.contains(player)) players.add(player);
        }
    }

    @Override public void removePlayer(Player player) { players.remove(player); }
    @Override public void removeAll() { players.clear(); }

    @Override
    public List<Player> getPlayers() {
        synchronized (players) {
            return new ArrayList<>(players);
        }
    }

    /**
     * The body is empty, so visibility never changes here, where the real server hides or shows
     * the bar for its players.
     */
    @Override public void setVisible(boolean visible) { }
}
