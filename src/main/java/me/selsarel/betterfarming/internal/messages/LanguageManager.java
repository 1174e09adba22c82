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
 * Loads the language file, messages.yml in the data folder (written from the jar when missing).
 */
public class LanguageManager {

    public static final String FILE = "messages.yml";

    public MessageTypes messages;
    private final JavaPlugin plugin;

    public LanguageManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public MessageTypes load() {
        File file = new File(plugin.getDataFolder(), FILE);
        if (!file.exists()) {
            plugin.saveResource(FILE, false);
        }

        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Map<?, ?> root = new Yaml().load(reader);
            this.messages = new MessageTypes(root == null ? Map.of() : root);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }

        return this.messages;
    }
}
