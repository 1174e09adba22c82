/*
 * Abstract CommandHandler base that fixes a final string key at construction and leaves check to
 * subclasses.
 */
package me.selsarel.betterfarming.core.gui.config;

public abstract class LabeledBase implements CommandHandler {
    public final String key;

    public LabeledBase(String key) {
        this.key = key;
    }
}
