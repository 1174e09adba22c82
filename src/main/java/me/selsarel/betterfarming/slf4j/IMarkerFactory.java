package me.selsarel.betterfarming.slf4j;

/**
 * Hands out markers by name.
 */
public interface IMarkerFactory {
}
