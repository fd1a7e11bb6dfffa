package com.db.fxit.fxplusimpl.entity.manager;

import com.db.fxit.fxplusimpl.entity.DefaultImmDate;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.ImmDate;
import com.db.fxplus.entity.manager.ImmDateEntityManager;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.server.jdbc.CachedConnection;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Manages entities of type ImmDate and makes them fast accessible by a caching
 * mechanism.
 */
public class DefaultImmDateEntityManager extends AbstractEntityManager implements ImmDateEntityManager  {

	/**
	 * Number of expiry/fixing column pairs per row. It must match CYCLE1 to CYCLE4 in the query
	 * and the column names built in getImmDate.
	 */
	public static final int IMM_DATES_CYCLE_CT = 4;
	 
	public static final String ENTITY_NAME = "ImmDate";
	
	// Table name
	private static final String IMM_DATES_TABLE = "IMM_DATES";
	
	/**
	 * There is no WHERE clause, so every lookup miss reads the whole table and caches every row.
	 */
	private static final String SELECT_ALL_IMM_DATES = "SELECT CCY_PAIR, YEAR" 
														+ ", CYCLE1_EXP, CYCLE1_FIX"
														+ ", CYCLE2_EXP, CYCLE2_FIX"
														+ ", CYCLE3_EXP, CYCLE3_FIX"
														+ ", CYCLE4_EXP, CYCLE4_FIX"
												       +" FROM " 
												       + IMM_DATES_TABLE;
	
	// Field names
	private static final String FIELD_CCY_PAIR = "CCY_PAIR";
	private static final String FIELD_YEAR = "YEAR";
	
	/** The connection pool. */
	private ConnectionPool connectionPool;
	
	/** The log. */
	private Log log = LogFactory.getLog(this.getClass());

	
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context
	 * @param connectionPool
	 *            the connection pool
	 * @param cacheSize
	 *            the cache size
	 */
	public DefaultImmDateEntityManager(Context context, ConnectionPool connectionPool,
			int cacheSize) {
		super(context, cacheSize);
		this.connectionPool = connectionPool;
	}

	/**
	 * Name of the entity managed by the manager.
	 * 
	 * @return the name of the entity managed by the manager.
	 */
	public String getEntityName() {
		return this.ENTITY_NAME;
	}

	/**
	 * Lookup entity by key.
	 * 
	 * @param key
	 *            the key
	 * @throws EntityException
	 *             the exception sometimes thrown for an EntityManager.
	 */
	public com.db.tradingplus.common.entity.Entity lookup(String key) throws EntityException {
		// Checks the cache first. On a miss the whole table is loaded and the entry for key is
		// returned, or null if no row has that key. Only SQLException is wrapped; the connection
		// is closed in finally either way.
		Entity immDate = getEntity(key);
		if (immDate == null) {
			CachedConnection cachedConnection = null;
			try {
				cachedConnection = this.connectionPool.getConnection();
				immDate = lookupImmDate(key, cachedConnection);
			} catch (SQLException e) {
				throw new EntityException(ExceptionType.NULL,
						("Failed to lookup entity due to "
								+ e.toString()), e);
			} finally {
				closeConnection(cachedConnection);
			}
		}
		return immDate;
	}

	/**
	 * Lookup entity by key.
	 * 
	 * @param key
	 *            the key
	 * @param transaction
	 *            transaction under which the entity is looked up
	 * @throws EntityException
	 *             the exception sometimes thrown for an EntityManager.
	 */
	public com.db.tradingplus.common.entity.Entity lookup(String key, Transaction transaction)
			throws EntityException {
		Entity immDate = getEntity(key);
		if (null == immDate) {
			// Uses the transaction's connection and leaves it open. Any exception, including one
			// from a null transaction, is wrapped as EntityException.
			try {
				// lookup  under given transaction
				immDate = lookupImmDate(key, transaction.getConnection());
			} catch (Exception e) {
				throw new EntityException(ExceptionType.NULL,
						("Failed to lookup entity due to "
								+ e.toString()), e);
			}
		}
		return immDate;
	}

	/**
	 * Return Entity
	 * 
	 * @param set
	 *            the result set to read from
	 * @throws SQLException
	 *             if a SQL exception occurs
	 * @return a date entity from the supplied result set
	 */
	private ImmDate getImmDate(ResultSet set) throws SQLException {
		
		String ccyPair = set.getString(FIELD_CCY_PAIR);
		String year = set.getString(FIELD_YEAR);
		int[] fix = new int[IMM_DATES_CYCLE_CT];
		int[] exp = new int[IMM_DATES_CYCLE_CT];
		// Columns are numbered from 1: i = 0 reads CYCLE1_FIX and CYCLE1_EXP, and i = 3 reads
		// CYCLE4_FIX and CYCLE4_EXP. JDBC getInt returns 0 for SQL NULL.
		for (int i = 0; i < IMM_DATES_CYCLE_CT; i++) {
			String cycle = "CYCLE" + ( i + 1 );
			fix[i] = set.getInt(cycle + "_FIX");
			exp[i] = set.getInt(cycle + "_EXP");
		}
		
		return new DefaultImmDate(ccyPair, year, fix, exp);
	}

	/**
	 * Read all dates from the imm dates table into the cache and return the
	 * cached entry for the given key.
	 * 
	 * @param key
	 *            the key
	 * @param conn
	 *            the connection to use
	 * @throws SQLException
	 *             if a SQL exception occurs
	 * @return the cached date for the key, or null if there is none
	 */
	private Entity lookupImmDate(String key, CachedConnection conn) throws SQLException {
		PreparedStatement ps = null;
		// The statement is prepared outside the try, so a failed prepare leaves nothing to
		// release.
		ps = conn.prepareStatement( SELECT_ALL_IMM_DATES );
		try {
			ResultSet immDateResultSet = ps.executeQuery();
			while (immDateResultSet.next()) {
				ImmDate immDate = getImmDate(immDateResultSet);
				if (log.isDebugEnabled()){
					log.debug( "Adding " + immDate.getCcyPairMatch() + "." + immDate.getYear());
				}
				
				this.addToCache(immDate);
			}
		} finally {
			// return the statement
			releasePreparedStatement(conn, ps);
		}
		// The result comes from the cache, so key must equal the key the loaded entity is cached
		// under. The cast requires that entry to be an ImmDate.
		return (ImmDate) getEntity(key);
	}

	/**
	 * Read all dates from imm dates table and add them to the cache.
	 * 
	 * @return collection of immDates
	 * @throws SQLException
	 *             if a SQL exception occurs
	 * @throws EntityException 
	 */
	public Hashtable readAllImmDates() throws SQLException, EntityException {
		CachedConnection conn = null;
		PreparedStatement ps = null;
		Hashtable returnHash = new Hashtable();
		// The inner finally releases the statement before the outer finally closes the connection.
		// A SQLException from this block reaches the caller as an EntityException.
		try {
			conn = this.connectionPool.getConnection();

			ps = conn.prepareStatement( SELECT_ALL_IMM_DATES );

			try {

				ResultSet immDateResultSet = ps.executeQuery();

				while (immDateResultSet.next()) {
					ImmDate immDate = getImmDate(immDateResultSet);
					if (log.isDebugEnabled()){
						log.debug( "Adding " + immDate.getCcyPairMatch() + "." + immDate.getYear());
					}
					this.addToCache(immDate);
					// Entries are keyed by each entity's getKey. A later row with the same key
					// replaces the earlier one. Hashtable throws on a null key or value.
					returnHash.put(immDate.getKey(), immDate);
				}
			} finally {
				// return the statement
				this.releasePreparedStatement(conn, ps);
			}
		} catch (SQLException e) {
			throw new EntityException(ExceptionType.NULL,
					("Failed to lookup entity due to "
							+ e.toString()), e);
		} finally {
			// close the connection
			closeConnection(conn);
		}

		return (returnHash);
	}

	/**
	 * Closes the connection without throwing a checked exception. Allows the
	 * connection to be nulled, eg closeConnection(connection) rather than
	 * code such as: <CODE>
	 *    if ( conn != null ) { try { conn.close(); } catch ( Exception e ) { } conn = null;
	 * </CODE>
	 * 
	 * @param conn
	 *            the connection to close
	 */
	private void closeConnection(CachedConnection conn) {
		// Overloads the inherited two-argument version. This one logs failures at info level
		// through this class's own log.
		if (conn == null) {
			return;
		}
		try {
			conn.close();
		} catch (Exception e) {
			log.info("Unable to close connection.", e);
		}
	}

		
	/**
	 * Releases the prepared statement without throwing a checked exception.
	 * Allows the statement to be nulled, eg
	 * releasePreparedStatement(connection, statement) rather than code such as: <CODE>
	 *  if ( conn != null )
	 *       if ( statement != null ) try { conn.releasePreparedStatement( statement ); } catch ( Exception e ) { } statement = null;
	 *   conn = null;
	 * </CODE>
	 * 
	 * @param conn
	 *            the connection to release the statement to
	 * @param statement
	 *            the statement to close
	 */
	private void releasePreparedStatement(CachedConnection conn,
			PreparedStatement statement) {
		// Overloads the inherited static three-argument version. This one always logs failures, at
		// info level, through this class's log.
		if ((conn == null) || (statement == null))
			return;
		try {
			conn.releasePreparedStatement(statement);
		} catch (SQLException e) {
			log.info("Unable to release prepared statement.", e);
		}
	}

	
}
