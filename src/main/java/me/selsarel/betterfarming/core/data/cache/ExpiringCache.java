/*
 * Keeps key-value pairs that are discarded once they reach a fixed age, with an optional cap on
 * the number of keys. Each entry stamps its insertion time, and a repeating task scheduled from
 * the constructor scans the map every half expiry period and removes entries whose age in seconds
 * has reached expirySeconds. Reads do not check age, so an expired entry stays visible until the
 * next scan.
 */
package me.selsarel.betterfarming.core.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.util.TimeUtil;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public class ExpiringCache<K, V> {

    private final Map<K, Entry<V>> entries = new ConcurrentHashMap<>();
    private final int expirySeconds;
    private final int maxSize;

    public ExpiringCache(Plugin plugin, int expirySeconds) {
        this(plugin, expirySeconds, -1);
    }

    public ExpiringCache(@NotNull Plugin plugin, int expirySeconds, int maxSize) {
        this.expirySeconds = expirySeconds;
        this.maxSize = maxSize;

        // An entry can therefore live up to about 1.5 times expirySeconds, e.g. up to 90 seconds
        // for an expiry of 60 scanned every 30.
        int periodSeconds = expirySeconds / 2;
        BetterFarmingPlugin.runTask(() -> {
            BetterFarmingPlugin.getScheduler().runRepeating(this::removeExpired, periodSeconds, periodSeconds, TimeUnit.SECONDS);
        }, true);
    }

    public void clear() {
        entries.clear();
    }

    public V get(K key) {
        Entry<V> entry = entries.get(key);
        return entry == null ? null : entry.value;
    }

    public boolean contains(K key) {
        return entries.containsKey(key);
    }

    public V remove(K key) {
        Entry<V> deleted = entries.remove(key);
        return deleted == null ? null : deleted.value;
    }

    // A maxSize below 1 means unlimited; existing keys may always be replaced.
    public void put(K key, V value) {
        if (maxSize < 1 || entries.size() < maxSize || entries.containsKey(key)) {
            entries.put(key, new Entry<>(value));
        }
    }

    private void removeExpired() {
        entries.entrySet().stream()
                .filter(e -> TimeUtil.secondsSince(e.getValue().timestamp) >= expirySeconds)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList())
                .forEach(this::remove);
    }

    private static class Entry<V> {

        private final long timestamp;
        private final V value;

        public Entry(V value) {
            this.value = value;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
