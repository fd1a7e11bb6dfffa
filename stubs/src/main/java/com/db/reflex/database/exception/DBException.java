/*
 * Stand-in for the market-data system's client library: a failed read of the Reflex (RMS)
 * database, with the SQL message, state and vendor code of the JDBC error behind it.
 */
package com.db.reflex.database.exception;

import java.sql.SQLException;

public class DBException extends Exception {

    private final String sqlMessage;
    private final String sqlState;
    private final int errorCode;

    public DBException(String message, SQLException cause) {
        super(message + ": " + cause.getMessage(), cause);
        this.sqlMessage = cause.getMessage();
        this.sqlState = cause.getSQLState();
        this.errorCode = cause.getErrorCode();
    }

    public String getSQLMessage() {
        return sqlMessage;
    }

    public String getSQLState() {
        return sqlState;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
