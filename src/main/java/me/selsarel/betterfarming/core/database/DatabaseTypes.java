package me.selsarel.betterfarming.core.database;

import me.selsarel.betterfarming.storage.sql.AbstractDatabase;
import me.selsarel.betterfarming.storage.sql.MySQLDatabase;
import me.selsarel.betterfarming.storage.sql.SQLiteDatabase;

public final class DatabaseTypes {

    private DatabaseTypes() {
    }

    public enum Type {
        SQLITE,
        MYSQL;

        /**
         * Unknown names give SQLite, the default.
         */
        public static Type parse(String name) {
            return "mysql".equalsIgnoreCase(name) ? MYSQL : SQLITE;
        }

        public AbstractDatabase create() {
            return this == MYSQL ? new MySQLDatabase() : new SQLiteDatabase();
        }
    }
}
