/*
 * Stand-in for the trading platform's Query: a SQL statement taken from the configuration with
 * its parameters, added in order, run on a JDBC connection. Flags are written "Y"/"N" and chars
 * as one-letter strings. SQLExceptions come out as RuntimeExceptions.
 */
package com.db.tradingplus.server.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class Query {

    private final String sql;
    private final List parameters = new ArrayList();

    private Query(String sql) {
        this.sql = sql;
    }

    /**
     * @param configuration an element whose text is the SQL, with ? for each parameter
     */
    public static Query forConfiguration(Configuration configuration) throws ConfigurationException {
        return new Query(configuration.getValue().trim());
    }

    /**
     * @return the same statement with no parameters yet
     */
    public Query copy() {
        return new Query(sql);
    }

    public void add(String value) {
        parameters.add(value);
    }

    public void add(char value) {
        parameters.add(String.valueOf(value));
    }

    public void add(boolean value) {
        parameters.add(value ? "Y" : "N");
    }

    public void add(int value) {
        parameters.add(Integer.valueOf(value));
    }

    public void add(long value) {
        parameters.add(Long.valueOf(value));
    }

    public void add(double value) {
        parameters.add(Double.valueOf(value));
    }

    /**
     * Runs the statement and reads each row of its result with the reader.
     * @return the objects read, in row order
     */
    public List executeAndRead(Connection connection, ResultRowReader reader) {
        try {
            PreparedStatement statement = prepare(connection);
            try {
                ResultSet resultSet = statement.executeQuery();
                List result = new ArrayList();
                ResultRow row = new ResultRow(resultSet);
                while (resultSet.next()) {
                    row.reset();
                    result.add(reader.readObject(row));
                }
                return result;
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw failed(e);
        }
    }

    /**
     * @return the number of rows changed
     */
    public int executeUpdate(Connection connection) {
        try {
            PreparedStatement statement = prepare(connection);
            try {
                return statement.executeUpdate();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw failed(e);
        }
    }

    private PreparedStatement prepare(Connection connection) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < parameters.size(); i++) {
            Object value = parameters.get(i);
            if (value == null) {
                statement.setNull(i + 1, Types.VARCHAR);
            } else {
                statement.setObject(i + 1, value);
            }
        }
        return statement;
    }

    private RuntimeException failed(SQLException e) {
        return new RuntimeException("Query failed: " + sql + ": " + e.getMessage(), e);
    }
}
