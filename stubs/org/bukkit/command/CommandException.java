// Stand-in for the Bukkit server API (not the real server): thrown when a command's executor fails.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
