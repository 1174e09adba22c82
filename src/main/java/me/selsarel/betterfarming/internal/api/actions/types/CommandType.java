package me.selsarel.betterfarming.internal.api.actions.types;

/**
 * Represents the command type.
 *
 */
public enum CommandType {

    /**
     * ACTION matches ActionInfo and MANAGEMENT matches ManagementInfo.
     */
    ACTION,
    MANAGEMENT
}
