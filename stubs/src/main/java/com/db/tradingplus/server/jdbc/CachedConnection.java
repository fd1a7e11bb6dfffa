/*
 * Stand-in for the trading platform's CachedConnection: a JDBC connection lent by a
 * ConnectionPool. close() gives it back to the pool; statements are given back with the release
 * methods.
 */
package com.db.tradingplus.server.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface CachedConnection extends Connection {

    void releasePreparedStatement(PreparedStatement statement) throws SQLException;

    void releaseCallableStatement(CallableStatement statement) throws SQLException;
}
