package me.selsarel.betterfarming.internal.messages;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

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
        this.messages = new MessageTypes(read(plugin, "messages.yml"));
        return this.messages;
    }

    /**
     * Reads a YAML file of the data folder, written from the jar when missing.
     */
    public static Map<String, Object> read(JavaPlugin plugin, String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            plugin.saveResource(name, false);
        }

        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new Yaml().load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }
}
