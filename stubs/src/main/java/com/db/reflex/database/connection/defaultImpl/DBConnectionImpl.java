/*
 * Stand-in for the market-data system's client library: a DBConnection over JDBC. A database
 * given as a JDBC URL is used as it is; a plain name means the in-memory H2 database of that name
 * in Oracle mode, kept while the process runs.
 */
package com.db.reflex.database.connection.defaultImpl;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DBConnectionImpl implements DBConnection {

    private static final Logger log = Logger.getLogger(DBConnectionImpl.class);

    private String alias;
    private Connection connection;

    public synchronized void connect(String alias, String database, String user, String password) throws DBException {
        disconnect();
        this.alias = alias;
        String url = database.startsWith("jdbc:") ? database : "jdbc:h2:mem:" + database + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
        try {
            connection = DriverManager.getConnection(url, user, password);
            log.info("Connected to " + alias + " (" + url + ")");
        } catch (SQLException e) {
            throw new DBException("Cannot connect to " + alias + " (" + url + ")", e);
        }
    }

    public synchronized void disconnect() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                log.warn("Error closing the connection to " + alias, e);
            }
            connection = null;
        }
    }

    public synchronized Connection getConnection() throws DBException {
        if (connection == null) {
            throw new DBException("Not connected", new SQLException("No connection to " + alias));
        }
        return connection;
    }
}
