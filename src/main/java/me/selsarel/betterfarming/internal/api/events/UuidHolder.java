/*
 * Gives access to one UUID identifying the implementing object.
 */
package me.selsarel.betterfarming.internal.api.events;

import java.util.UUID;

public interface UuidHolder {
    UUID getUuid();
}
