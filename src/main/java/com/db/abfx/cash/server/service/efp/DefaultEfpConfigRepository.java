/*
 * Loads the rows of EFP_CONFIG into an in-memory map keyed by contract pair and answers lookups
 * from that map only, so findAllEfpConfigs and isEfp see nothing until loadEfpConfigs or
 * writeAllEfpConfigs has run. A write replaces the whole table in one transaction and then
 * replaces the map with the written configs. Every public method is synchronized on the instance,
 * so reads, loads and writes of the map never overlap. configure must run first, because each
 * database call looks the pool up by the configured name.
 */
package com.db.abfx.cash.server.service.efp;

import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;

/**
 * The EFP configs by contract pair, kept in table EFP_CONFIG of the database of the configured
 * connection pool (&lt;connectionPool&gt;, default FXConnectionPool) and held in memory once loaded.
 */
public class DefaultEfpConfigRepository implements EfpConfigRepository, Configurable {

	private static final Log log = LogFactory.getLog(DefaultEfpConfigRepository.class);

	/**
	 * Shared by the SELECT and the INSERT, so the 1 to 16 column indexes used when reading and
	 * when binding refer to the same columns; a new column has to be added here and in both index
	 * lists.
	 */
	private static final String COLUMNS = "CONTRACT_CCY_PAIR, UNDERLYING_CCY_PAIR, EXCHANGE, EXCHANGE_CHARGES_CCY,"
			+ " FUTURE_EXCHANGE_CHARGE, FUTURE_CLEARING_CHARGE, ROLL_EXCHANGE_CHARGE, ROLL_CLEARING_CHARGE,"
			+ " EXCHANGE_CONTRACT_CODE, FUTURE_CODE, CONTRACT_SIZE, OUTRIGHT_ROUNDING, SPOT_DECIMALS, SPOT_TICKSIZE,"
			+ " FWD_DECIMALS, FWD_TICKSIZE";

	/**
	 * Registry name of the pool, set by configure and null before it.
	 */
	private String connectionPool;
	private final Map configsByContractCcyPair = new HashMap();

	public void configure(Configuration config) {
		// Avalon returns the given default when the element is absent or has no value.
		connectionPool = config.getChild("connectionPool").getValue("FXConnectionPool");
	}

	public synchronized void loadEfpConfigs() {
		try {
			Connection connection = getConnection();
			try {
				PreparedStatement statement = connection.prepareStatement("SELECT " + COLUMNS + " FROM EFP_CONFIG");
				ResultSet rs = statement.executeQuery();
				// Cleared only after the query has run, so a failure to connect or to execute
				// keeps the previous configs, while a failure during the row loop leaves the map
				// partly filled.
				configsByContractCcyPair.clear();
				while (rs.next()) {
					EfpConfig efp = new EfpConfig();
					efp.setContractCcyPair(CcyPair.createCcyPair(rs.getString(1)));
					efp.setUnderlyingCcyPair(CcyPair.createCcyPair(rs.getString(2)));
					efp.setExchange(rs.getString(3));
					efp.setExchangeChargesCcy(Ccy.createCcy(rs.getString(4)));
					efp.setFutureExchangeCharge(rs.getDouble(5));
					efp.setFutureClearingCharge(rs.getDouble(6));
					efp.setRollExchangeCharge(rs.getDouble(7));
					efp.setRollClearingCharge(rs.getDouble(8));
					efp.setExchangeContractCode(rs.getString(9));
					efp.setFutureCode(rs.getString(10));
					efp.setContractSize(rs.getDouble(11));
					efp.setOutrightRounding(rs.getDouble(12));
					efp.setSpotDecimals(rs.getInt(13));
					efp.setSpotTicksize(rs.getInt(14));
					efp.setFwdDecimals(rs.getInt(15));
					efp.setFwdTicksize(rs.getInt(16));
					// Two rows with the same contract pair leave only the later one in the map.
					configsByContractCcyPair.put(efp.getContractCcyPair(), efp);
				}
				statement.close();
			} finally {
				connection.close();
			}
		} catch (SQLException e) {
			// Wrapped as unchecked, so the log line below is reached only after a complete load.
			throw new RuntimeException("Cannot load the EFP configs", e);
		}
		log.info("Loaded " + configsByContractCcyPair.size() + " EFP configs");
	}

	public synchronized EfpConfig[] findAllEfpConfigs() {
		// A new array each call, in HashMap order rather than table order; it holds the same
		// EfpConfig instances as the map.
		return (EfpConfig[]) configsByContractCcyPair.values().toArray(new EfpConfig[0]);
	}

	public synchronized void writeAllEfpConfigs(EfpConfig[] efpConfigs) {
		try {
			Connection connection = getConnection();
			try {
				// With auto-commit off, the delete and all inserts commit together, and a rollback
				// on failure leaves the previous rows in the table.
				connection.setAutoCommit(false);
				Statement deleteStatement = connection.createStatement();
				deleteStatement.executeUpdate("DELETE FROM EFP_CONFIG");
				deleteStatement.close();
				PreparedStatement statement = connection.prepareStatement("INSERT INTO EFP_CONFIG (" + COLUMNS
						+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				for (int i = 0; i < efpConfigs.length; i++) {
					EfpConfig efp = efpConfigs[i];
					statement.setString(1, efp.getContractCcyPair().getCode());
					statement.setString(2, efp.getUnderlyingCcyPair().getCode());
					statement.setString(3, efp.getExchange());
					statement.setString(4, efp.getExchangeChargesCcy().getCode());
					statement.setDouble(5, efp.getFutureExchangeCharge());
					statement.setDouble(6, efp.getFutureClearingCharge());
					statement.setDouble(7, efp.getRollExchangeCharge());
					statement.setDouble(8, efp.getRollClearingCharge());
					statement.setString(9, efp.getExchangeContractCode());
					statement.setString(10, efp.getFutureCode());
					statement.setDouble(11, efp.getContractSize());
					statement.setDouble(12, efp.getOutrightRounding());
					statement.setInt(13, efp.getSpotDecimals());
					statement.setInt(14, efp.getSpotTicksize());
					statement.setInt(15, efp.getFwdDecimals());
					statement.setInt(16, efp.getFwdTicksize());
					statement.executeUpdate();
				}
				statement.close();
				connection.commit();
			} catch (SQLException e) {
				// Rolls back on SQL failures and on runtime failures, such as calling getCode on a
				// null pair, then rethrows so the map below is not touched.
				connection.rollback();
				throw e;
			} catch (RuntimeException e) {
				connection.rollback();
				throw e;
			} finally {
				// Restored before the connection goes back to the pool, so its next user gets the
				// default mode.
				connection.setAutoCommit(true);
				connection.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException("Cannot write the EFP configs", e);
		}
		// Reached only after a successful commit; the map then holds the caller's array elements
		// themselves.
		configsByContractCcyPair.clear();
		for (int i = 0; i < efpConfigs.length; i++) {
			configsByContractCcyPair.put(efpConfigs[i].getContractCcyPair(), efpConfigs[i]);
		}
	}

	public synchronized void deleteAllEfpConfigs() {
		// An empty array deletes every row, inserts none and empties the map; the nested call
		// re-enters the same lock.
		writeAllEfpConfigs(new EfpConfig[0]);
	}

	public synchronized boolean isEfp(CcyPair ccyPair) {
		return configsByContractCcyPair.containsKey(ccyPair);
	}

	private Connection getConnection() throws SQLException {
		// Looked up on each call, so the pool must be registered under the configured name
		// whenever a load or write runs.
		return ((ConnectionPool) Registry.getInstance().lookup(connectionPool)).getConnection();
	}
}
