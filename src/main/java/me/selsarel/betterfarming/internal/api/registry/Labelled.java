/*
 * Supplies a non-null prefix and suffix for the implementing object.
 */
package me.selsarel.betterfarming.internal.api.registry;

import org.jetbrains.annotations.NotNull;

public interface Labelled {

    @NotNull
    String getPrefix();

    @NotNull
    String getSuffix();
}
