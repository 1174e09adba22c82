/*
 * Holds one level of a farm setting with its key, level number, value and cost, all fixed at
 * construction. Only the interval value is shown as a duration; radius and storage values print as
 * plain integers.
 */
package me.selsarel.betterfarming.farm;

import me.selsarel.betterfarming.util.TimeUtils;

/**
 * One level of a farm setting: its value and what the level costs.
 */
public class Setting {
    public final SettingKey key;
    public final int level;
    public final int value;
    public final double cost;

    public Setting(SettingKey key, int level, int value, double cost) {
        this.key = key;
        this.level = level;
        this.value = value;
        this.cost = cost;
    }

    public String getFormattedValue() {
        return this.key == SettingKey.INTERVAL ? TimeUtils.formatDuration(this.value) : String.valueOf(this.value);
    }

    public enum SettingKey {
        RADIUS,
        INTERVAL,
        STORAGE
    }
}
