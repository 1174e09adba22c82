/*
 * Read-only description of a command: its id, name, type, message key and two permission strings.
 */
package me.selsarel.betterfarming.internal.api.actions.types;

/**
 * Represents command info.
 *
 */
public interface CommandInfo {

    int getId();

    String getBypassPermission();

    String getName();

    CommandType getType();

    String getTogglePermission();

    String getMessageKey();
}
