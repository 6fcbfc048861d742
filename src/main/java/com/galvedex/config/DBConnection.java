package com.galvedex.config;

import com.galvedex.portal.config.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Opens plain JDBC connections to the portal's databases, from the settings in <code>portal.properties</code>.
 */
public class DBConnection {

    private DBConnection() {
    }

    public static Connection getConnection(String schemaName, Configuration config) throws SQLException {
        String url = "jdbc:mariadb://" + config.getProperty("portal.db.host") + ":" + config.getProperty("portal.db.port") + "/"
                + schemaName;
        return DriverManager.getConnection(url, config.getProperty("portal.db.user"), config.getProperty("portal.db.password"));
    }

    /**
     * Closes whichever of the given resources is not null.
     */
    public static void closeResources(Connection connection, Statement statement, ResultSet resultSet) throws SQLException {
        if (resultSet != null) {
            resultSet.close();
        }
        if (statement != null) {
            statement.close();
        }
        if (connection != null) {
            connection.close();
        }
    }
}
