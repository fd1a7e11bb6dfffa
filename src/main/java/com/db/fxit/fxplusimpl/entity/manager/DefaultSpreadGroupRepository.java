/*
 * Builds each spread group from four queries on one pooled connection and serves the groups
 * through the inherited bounded cache. On a cache miss, lookup loads the group row and then its
 * sales spreads, price roundings and auto-tradable limits into a mutable group. Only the immutable
 * instance returned at the end is handed out and cached. Entity events from elsewhere refresh a
 * group by key, and a lookup with a transaction ignores the transaction and follows the same
 * cached path.
 */
package com.db.fxit.fxplusimpl.entity.manager;

import com.db.fxit.fxplusimpl.pricing.DefaultAutoTradableLimit;
import com.db.fxit.fxplusimpl.pricing.spread.DefaultMutableSpreadGroup;
import com.db.fxit.fxplusimpl.pricing.spread.DefaultPriceRounding;
import com.db.fxit.fxplusimpl.pricing.spread.DefaultSpreadGroup;
import com.db.fxit.fxplusimpl.pricing.spread.MSSalesSpread;
import com.db.fxit.fxplusimpl.pricing.spread.MUSalesSpread;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.event.EntityEvent;
import com.db.fxplus.entity.event.EntityListener;
import com.db.fxplus.entity.manager.SpreadGroupRepository;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * The spread groups, registered as "SpreadGroupRepository": read from the tables SPREAD_GROUP,
 * SALES_SPREAD (MS minimum spread or MU mark-up per pair, tenor and amount tier), PRICE_ROUNDING
 * and AUTO_TRADABLE_LIMIT (db/pricing.sql) and cached by id. The group NULL_SPREAD, which spreads
 * nothing, needs no rows. An unknown id gives null.
 *
 * Configuration: <connectionPool>FXConnectionPool</connectionPool> <cacheSize>100</cacheSize>
 */
public class DefaultSpreadGroupRepository extends AbstractEntityManager implements SpreadGroupRepository, Configurable,
    EntityListener {

  private static final String SELECT_GROUP =
    "SELECT server_id, spot_spread_method, fwd_spread_method, ignore_tradable_flag FROM spread_group WHERE spread_group_id = ?";
  private static final String SELECT_SPREADS =
    "SELECT ccy_pair, tenor_id, amount_tier_id, spread_method, spread_input_type, spread_pct, spread_amt,"
    + " bid_adjustment, ask_adjustment, max_spread_amt, skew FROM sales_spread WHERE spread_group_id = ?";
  private static final String SELECT_ROUNDINGS =
    "SELECT ccy_pair, rate_type, decimals FROM price_rounding WHERE spread_group_id = ?";
  private static final String SELECT_LIMITS =
    "SELECT ccy_pair, tenor_id, limit_amt FROM auto_tradable_limit WHERE spread_group_id = ?";

  private ConnectionPool connectionPool;

  public void configure(Configuration configuration) throws ConfigurationException {
    String name = configuration.getChild("connectionPool").getValue();
    connectionPool = (ConnectionPool) Registry.getInstance().lookup(name);
    // configure fails at once when the named pool is not registered, rather than on the first
    // lookup.
    if (connectionPool == null) {
      throw new ConfigurationException("No connection pool " + name);
    }
    // A missing cacheSize gives a cache of 100 entries.
    setCache(new EntityCache(configuration.getChild("cacheSize").getValueAsInteger(100)));
  }

  public String getEntityName() {
    return SpreadGroup.NAME;
  }

  /**
   * The client repository tells of a group whose clients' product permissions changed: the group
   * is read again.
   */
  public void actionPerformed(EntityEvent event) {
    // The event's key is passed to the inherited refresh.
    refreshFromDatabase(event.getEntityKey());
  }

  public Entity lookup(String key) throws EntityException {
    Entity group = getEntity(key);
    // A null key skips the database entirely. A group that is found is cached; a missing one is
    // not.
    if (group == null && key != null) {
      group = load(key);
      if (group != null) {
        addToCache(group);
      }
    }
    return group;
  }

  public Entity lookup(String key, Transaction tran) throws EntityException {
    // The transaction is not used; the read goes through the cache and a pooled connection of its
    // own.
    return lookup(key);
  }

  private SpreadGroup load(String id) throws EntityException {
    try {
      Connection connection = connectionPool.getConnection();
      ResultSet rs = null;
      try {
        rs = query(connection, SELECT_GROUP, id);
        if (!rs.next()) {
          // With no SPREAD_GROUP row, only NULL_SPREAD still yields a group, built on the
          // Context's server id with no spread methods; any other id yields null.
          return SpreadGroup.NULL_SPREAD.equals(id) ? new DefaultSpreadGroup(id, getServerId(), null, null, false) : null;
        }
        DefaultMutableSpreadGroup group = new DefaultMutableSpreadGroup(id, rs.getString(1), rs.getString(2),
                rs.getString(3), "Y".equals(rs.getString(4)));
        // Each statement is closed before the next query reuses rs, so at most one is open at a
        // time; closing a statement also closes its result set.
        rs.getStatement().close();
        rs = query(connection, SELECT_SPREADS, id);
        while (rs.next()) {
          String ccyPair = rs.getString(1), tenor = rs.getString(2), tier = rs.getString(3), input = rs.getString(5);
          // number maps NULL to NaN for these five values, but skew uses getDouble directly, so a
          // NULL skew becomes 0.
          double pct = number(rs, 6), amt = number(rs, 7), bid = number(rs, 8), ask = number(rs, 9),
                  max = number(rs, 10), skew = rs.getDouble(11);
          // Only spread_method "MS" gives a minimum spread; any other value, NULL included, gives
          // a mark-up.
          group.addSalesSpread("MS".equals(rs.getString(4))
                  ? (com.db.fxplus.pricing.spread.SalesSpread) new MSSalesSpread(ccyPair, tenor, tier, input, pct, amt, bid, ask, max, skew)
                  : new MUSalesSpread(ccyPair, tenor, tier, input, pct, amt, bid, ask, max, skew));
        }
        rs.getStatement().close();
        rs = query(connection, SELECT_ROUNDINGS, id);
        while (rs.next()) {
          // decimals is read with getInt, so a NULL gives 0 decimal places.
          group.addPriceRounding(new DefaultPriceRounding(rs.getString(1), rs.getString(2), rs.getInt(3)));
        }
        rs.getStatement().close();
        rs = query(connection, SELECT_LIMITS, id);
        while (rs.next()) {
          group.addAutoTradableLimit(new DefaultAutoTradableLimit(rs.getString(1), rs.getString(2), rs.getLong(3)));
        }
        // The mutable group only collects rows; callers and the cache receive the instance from
        // getImmutableInstance, built after all four queries.
        return group.getImmutableInstance();
      } finally {
        if (rs != null) {
          try {
            // This closes the last statement. If a later query failed, rs still refers to a
            // statement already closed above, and closing it again has no effect in JDBC.
            rs.getStatement().close();
          } catch (SQLException ignored) {
            // the connection is closed next either way
          }
        }
        // The connection is closed in every case, including the early return for a missing group.
        connection.close();
      }
    } catch (SQLException e) {
      throw new EntityException(ExceptionType.NULL, "Cannot read spread group " + id + ": " + e.getMessage(), e);
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException raised inside the try is reported as bad group data that needs
      // attention, not as a database failure.
      throw new EntityException(ExceptionType.BUSINESS_REQUIRES_ATTENTION, "Bad spread of group " + id + ": " + e.getMessage(), e);
    }
  }

  private String getServerId() {
    // The Context is looked up on each call, and only for the NULL_SPREAD fallback.
    com.db.fxplus.context.Context context = (com.db.fxplus.context.Context) Registry.getInstance().lookup("Context");
    return context.getId();
  }

  private static ResultSet query(Connection connection, String sql, String id) throws SQLException {
    PreparedStatement statement = connection.prepareStatement(sql);
    statement.setString(1, id);
    return statement.executeQuery();
  }

  /** A NULL column is NaN, the spreads' mark for a value not set. */
  private static double number(ResultSet rs, int column) throws SQLException {
    double value = rs.getDouble(column);
    // wasNull refers to the column read last, so it must come directly after getDouble.
    return rs.wasNull() ? Double.NaN : value;
  }
}
