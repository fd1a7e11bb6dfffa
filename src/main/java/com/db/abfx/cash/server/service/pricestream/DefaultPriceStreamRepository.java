/*
 * Stores session and pair rows of PRICE_STREAM, one pooled connection and one statement per
 * operation, closing the result set, statement and connection in reverse order even on failure.
 * configure must resolve the pool before any call. A write runs as a delete and then an insert,
 * each as a separate update on its own connection.
 */
package com.db.abfx.cash.server.service.pricestream;

import com.db.abfx.cash.server.domain.PriceStream;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * The forward price streams of the sessions, in the table PRICE_STREAM (db/pricing.sql); the
 * server registers it as "FwdStreamRepository". A stream is one session and ccy pair.
 *
 * Configuration: <connectionPool>FXConnectionPool</connectionPool>
 */
public class DefaultPriceStreamRepository implements PriceStreamRepository, Configurable {

  /**
   * Base query; finders append their WHERE and ORDER BY clauses.
   */
  private static final String SELECT = "SELECT session_id, ccy_pair FROM price_stream";
  private static final String DELETE = "DELETE FROM price_stream WHERE session_id = ? AND ccy_pair = ?";
  private static final String INSERT = "INSERT INTO price_stream (session_id, ccy_pair) VALUES (?, ?)";

  private ConnectionPool connectionPool;

  public void configure(Configuration configuration) throws ConfigurationException {
    // getValue without a default throws ConfigurationException when the element has no value, and
    // an unregistered name fails just below.
    String name = configuration.getChild("connectionPool").getValue();
    connectionPool = (ConnectionPool) Registry.getInstance().lookup(name);
    if (connectionPool == null) {
      throw new ConfigurationException("No connection pool " + name);
    }
  }

  /**
   * Writing a stream that is stored already keeps one row of it.
   */
  public void writePriceStream(PriceStream priceStream) {
    // The delete and the insert are two separate calls, each with its own connection, so they are
    // not one unit.
    update(DELETE, priceStream);
    update(INSERT, priceStream);
  }

  public int deletePriceStream(PriceStream priceStream) {
    // Returns the affected row count, 0 when the stream was not stored.
    return update(DELETE, priceStream);
  }

  public PriceStream[] findAllPriceStreams() {
    return select(SELECT + " ORDER BY session_id, ccy_pair", null);
  }

  public PriceStream[] findPriceStreamsBySessionId(long sessionId) {
    // Boxed so that select can tell a session id from null, which binds nothing.
    return select(SELECT + " WHERE session_id = ? ORDER BY ccy_pair", Long.valueOf(sessionId));
  }

  /**
   * Binds the session id to parameter 1 and the pair code to parameter 2, which matches the
   * placeholder order of both DELETE and INSERT.
   */
  private int update(String sql, PriceStream priceStream) {
    try {
      Connection connection = connectionPool.getConnection();
      try {
        PreparedStatement statement = connection.prepareStatement(sql);
        try {
          statement.setLong(1, priceStream.getSessionId());
          statement.setString(2, priceStream.getCcyPair().getCode());
          return statement.executeUpdate();
        } finally {
          statement.close();
        }
      } finally {
        connection.close();
      }
    } catch (SQLException e) {
      // Both writes and deletes report failures through this unchecked exception.
      throw new IllegalStateException("Cannot store price stream " + priceStream + ": " + e.getMessage(), e);
    }
  }

  private PriceStream[] select(String sql, Long sessionId) {
    try {
      Connection connection = connectionPool.getConnection();
      try {
        PreparedStatement statement = connection.prepareStatement(sql);
        try {
          if (sessionId != null) {
            // Bound only when a session id is given; the caller must pass SQL with exactly one
            // placeholder in that case and none otherwise.
            statement.setLong(1, sessionId.longValue());
          }
          ResultSet resultSet = statement.executeQuery();
          try {
            List streams = new ArrayList();
            while (resultSet.next()) {
              PriceStream stream = new PriceStream();
              stream.setSessionId(resultSet.getLong(1));
              stream.setCcyPair(CcyPair.createCcyPair(resultSet.getString(2)));
              streams.add(stream);
            }
            // An empty result gives an empty array rather than null.
            return (PriceStream[]) streams.toArray(new PriceStream[streams.size()]);
          } finally {
            resultSet.close();
          }
        } finally {
          statement.close();
        }
      } finally {
        connection.close();
      }
    } catch (SQLException e) {
      throw new IllegalStateException("Cannot read price streams: " + e.getMessage(), e);
    }
  }
}
