package me.selsarel.betterfarming.core.api.exceptions.command;

/**
 * Thrown when a command argument is missing or can't be parsed; the message is the reason shown to the sender.
 */
public class ArgumentException extends Exception {

    /**
     * BaseCommand.parseArg sends this message in red to the sender.
     */
    public ArgumentException(String message) {
        super(message);
    }
}
