/*
 * Reads messages.yml into a MessageTypes and keeps the result in a public field.
 */
package me.selsarel.betterfarming.internal.messages;

import me.selsarel.betterfarming.lib.config.BaseConfig;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the language file, messages.yml in the data folder.
 */
public class LanguageManager {

    public MessageTypes messages;
    private final JavaPlugin plugin;

    public LanguageManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public MessageTypes load() {
        // Each call rereads the file and replaces the stored messages.
        this.messages = new MessageTypes(BaseConfig.read(plugin, "messages.yml"));
        return this.messages;
    }
}
