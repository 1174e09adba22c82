/*
 * Names the database backends, SQLite and MySQL, in the nested Type enum.
 */
package me.selsarel.betterfarming.core.database;

public final class DatabaseTypes {

    private DatabaseTypes() {
    }

    public enum Type {
        SQLITE,
        MYSQL
    }
}
