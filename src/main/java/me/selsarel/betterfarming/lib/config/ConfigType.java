/*
 * Kinds of configuration a BaseConfig reports from getType.
 */
package me.selsarel.betterfarming.lib.config;

public enum ConfigType {
    NORMAL
}
