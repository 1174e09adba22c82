// Stand-in for the Bukkit server API (not the real server): executor and completer in one.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
