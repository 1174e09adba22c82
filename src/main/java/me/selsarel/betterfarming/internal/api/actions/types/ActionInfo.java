package me.selsarel.betterfarming.internal.api.actions.types;

/**
 * Represents an action type.
 *
 */
public interface ActionInfo extends CommandInfo {

}
