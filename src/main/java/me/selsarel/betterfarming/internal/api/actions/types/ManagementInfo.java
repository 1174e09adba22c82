package me.selsarel.betterfarming.internal.api.actions.types;

/**
 * Represents a management action type.
 *
 */
public interface ManagementInfo extends CommandInfo {

}
