/*
 * Opens a new JDBC connection from the host, port, database name and login under database: in the
 * configuration. AbstractDatabase does all table work.
 */
package me.selsarel.betterfarming.storage.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.core.database.DatabaseTypes;

/**
 * A MySQL or MariaDB server, through the MariaDB driver, with the settings under database: in
 * config.yml.
 */
public class MySQLDatabase extends AbstractDatabase {

    @Override
    public DatabaseTypes.Type getType() {
        return DatabaseTypes.Type.MYSQL;
    }

    @Override
    protected Connection connect() throws SQLException {
        FarmingConfig config = FarmingConfig.getInstance();
        String url = "jdbc:mariadb://" + config.getString("database.host") + ":" + config.getInt("database.port") + "/" + config.getString("database.database");
        return DriverManager.getConnection(url, config.getString("database.username"), config.getString("database.password"));
    }
}
