/*
 * Stand-in for the market-data system's client library: a connection to a Reflex (RMS) database.
 */
package com.db.reflex.database.connection;

import com.db.reflex.database.exception.DBException;

import java.sql.Connection;

public interface DBConnection {

    /**
     * Opens the connection. alias names it in logs; database is a JDBC URL or the name of an
     * in-memory H2 database (Oracle mode).
     */
    void connect(String alias, String database, String user, String password) throws DBException;

    /** Closes the connection; does nothing when it is not open. */
    void disconnect();

    /** The open JDBC connection the loads read through. */
    Connection getConnection() throws DBException;
}
