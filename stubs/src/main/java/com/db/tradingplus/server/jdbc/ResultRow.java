/*
 * Stand-in for the trading platform's ResultRow: reads the columns of the current row of a JDBC
 * result set one after the other, from the first. SQL NULL reads as null, 0 or false; a
 * SQLException comes out as a RuntimeException.
 */
package com.db.tradingplus.server.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ResultRow {

    private final ResultSet resultSet;
    private int column;

    ResultRow(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /** Makes the next read start again at the first column (of the row the result set is on). */
    void reset() {
        column = 0;
    }

    public String getString() {
        try {
            return resultSet.getString(++column);
        } catch (SQLException e) {
            throw failed(e);
        }
    }

    public int getInt() {
        try {
            return resultSet.getInt(++column);
        } catch (SQLException e) {
            throw failed(e);
        }
    }

    public long getLong() {
        try {
            return resultSet.getLong(++column);
        } catch (SQLException e) {
            throw failed(e);
        }
    }

    public double getDouble() {
        try {
            return resultSet.getDouble(++column);
        } catch (SQLException e) {
            throw failed(e);
        }
    }

    /**
     * A flag column as Query.add(boolean) writes it: "Y" is true; "1" and "true" are also read as
     * true; anything else and NULL as false.
     */
    public boolean getBooleanValue() {
        String value = getString();
        return value != null && ("Y".equalsIgnoreCase(value.trim()) || "1".equals(value.trim())
                || "true".equalsIgnoreCase(value.trim()));
    }

    private RuntimeException failed(SQLException e) {
        return new RuntimeException("Cannot read column " + column + ": " + e.getMessage(), e);
    }
}
