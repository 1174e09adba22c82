// Stand-in for the Bukkit server API (not the real server): thrown when a plug-in uses the server wrongly.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String message) {
        super(message);
    }
}
