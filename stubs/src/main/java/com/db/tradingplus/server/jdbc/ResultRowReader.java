/*
 * Stand-in for the trading platform's ResultRowReader: turns the current row of a Query's result
 * into an object.
 */
package com.db.tradingplus.server.jdbc;

import java.sql.SQLException;

public interface ResultRowReader {

    Object readObject(ResultRow resultRow) throws SQLException;
}
