/*
 * Holds the completions computed for one set of typed arguments, keeping the arguments without
 * their last element.
 */
package me.selsarel.betterfarming.core.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandArguments {

    @Nullable
    private final List<String> completions;
    private final long createdAt = System.currentTimeMillis();
    private static final int LIMIT = 4;
    private final String[] args;

    @NotNull
    public List<String> getCompletions() {
        // Callers never get null: a missing list becomes an empty one.
        return completions == null ? Collections.emptyList() : completions;
    }

    public CommandArguments(String[] args, @Nullable List<String> completions) {
        this.completions = completions;

        // The last argument is dropped, so [a, b, c] keeps [a, b]; a single-element or empty array
        // is kept as is.
        if (args.length > 1) {
            this.args = Arrays.copyOfRange(args, 0, args.length - 1);

        } else {
            this.args = args;
        }
    }

    public boolean acceptsArgs(String[] args) {
        return false;
    }
}
