package me.selsarel.betterfarming;

import java.io.InputStream;
import java.nio.file.Files;

import economy.MemoryEconomy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.SimplePlayer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.BeforeAll;

/**
 * Boots the server stand-in with a flat world, the economy provider and the plug-in enabled, once
 * for all tests. Tests use their own players and places so that they don't meet.
 */
public abstract class TestServer {
    protected static Server server;
    protected static World world;
    protected static BetterFarming plugin;

    @BeforeAll
    static synchronized void boot() throws Exception {
        // @BeforeAll runs once per test class. This guard and the lock keep the server booted only
        // once for all of them.
        if (server != null) {
            return;
        }

        // A new temporary directory is made on each run.
        System.setProperty("server.plugins", Files.createTempDirectory("plugins").toString());
        server = new Server();
        world = server.createWorld("world");
        // Installed before the plug-in is enabled, so it is in place while enabling runs.
        MemoryEconomy.install();

        try (InputStream in = TestServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            Plugin loaded = server.loadPlugin(new PluginDescriptionFile(in), TestServer.class.getClassLoader());
            server.getPluginManager().enablePlugin(loaded);
        }

        // One tick lets the tasks scheduled while enabling run before the tests start.
        tick(1);
        plugin = BetterFarming.getInstance();
    }

    /**
     * Runs the server's main thread for the ticks, then waits for the async tasks they started.
     */
    protected static void tick(long ticks) {
        server.getScheduler().tick(ticks);
        // Without this wait, a test could check results before the async tasks started in those
        // ticks have finished.
        server.getScheduler().awaitAsync(2000);
    }

    protected static SimplePlayer join(String name) {
        return server.join(name);
    }

    protected static boolean command(org.bukkit.command.CommandSender sender, String line) {
        return Bukkit.getServer().dispatchCommand(sender, line);
    }
}
