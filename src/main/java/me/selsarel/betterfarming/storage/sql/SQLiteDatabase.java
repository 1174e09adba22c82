/*
 * Opens the database.db file in the plugin's data folder. All table work is inherited from
 * AbstractDatabase.
 */
package me.selsarel.betterfarming.storage.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.database.DatabaseTypes;

/**
 * The default database: a file in the plug-in's folder.
 */
public class SQLiteDatabase extends AbstractDatabase {

    @Override
    public DatabaseTypes.Type getType() {
        return DatabaseTypes.Type.SQLITE;
    }

    @Override
    protected Connection connect() throws SQLException {
        File folder = BetterFarming.getInstance().getDataFolder();
        // mkdirs makes sure the folder exists. Its false result when the folder is already there
        // is ignored.
        folder.mkdirs();
        return DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "database.db").getAbsolutePath());
    }
}
