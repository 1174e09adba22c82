// Stand-in for the Bukkit server API (not the real server): the server's commands by label.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);
}
