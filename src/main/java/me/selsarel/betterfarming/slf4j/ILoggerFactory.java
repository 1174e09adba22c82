package me.selsarel.betterfarming.slf4j;

/**
 * Hands out loggers by name.
 */
public interface ILoggerFactory {
}
