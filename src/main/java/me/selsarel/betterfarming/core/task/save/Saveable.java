/*
 * Something with unsaved changes that CollectorTask writes through saveIfDirty.
 */
package me.selsarel.betterfarming.core.task.save;

public interface Saveable {
    boolean isDirty();

    void markSaved();

    void save();

    boolean saveIfDirty();
}
