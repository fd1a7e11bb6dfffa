/*
 * Stand-in for the trading platform's CurrentTransaction: the unit of work bound to the current
 * thread. begin names the caller; getReadConnection hands out one connection per pool (looked up
 * in the Registry by name) that stays with the thread until close; commit commits them and close
 * rolls back what was not committed and gives them back to their pools.
 */
package com.db.tradingplus.server.services.transaction;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.jdbc.CachedConnection;
import com.db.tradingplus.server.jdbc.ConnectionPool;

public class CurrentTransaction {

    private static final CurrentTransaction instance = new CurrentTransaction();

    private final ThreadLocal current = new ThreadLocal() {
        protected Object initialValue() {
            return new State();
        }
    };

    /** What one thread holds: whether begin was called, the caller, the connections by pool. */
    private static class State {
        boolean begun;
        String callerId;
        Map connections = new HashMap();
    }

    public static CurrentTransaction getInstance() {
        return instance;
    }

    /**
     * @throws IllegalStateException when the thread already has a transaction begun and not
     *         closed
     */
    public void begin(String callerId) {
        State state = (State) current.get();
        if (state.begun) {
            throw new IllegalStateException("Transaction of " + state.callerId + " is still open");
        }
        state.begun = true;
        state.callerId = callerId;
    }

    /**
     * @return the caller named by begin, null outside a transaction
     */
    public String getCallerId() {
        return ((State) current.get()).callerId;
    }

    /**
     * The connection of this thread to the named pool. Outside begin/close the connection stays
     * with the thread until its next close.
     */
    public CachedConnection getReadConnection(String poolName) {
        State state = (State) current.get();
        CachedConnection connection = (CachedConnection) state.connections.get(poolName);
        if (connection == null) {
            ConnectionPool pool = (ConnectionPool) Registry.getInstance().lookup(poolName);
            if (pool == null) {
                throw new IllegalStateException("No connection pool " + poolName);
            }
            try {
                connection = pool.getConnection();
            } catch (SQLException e) {
                throw new IllegalStateException("No connection from " + poolName + ": " + e.getMessage(), e);
            }
            state.connections.put(poolName, connection);
        }
        return connection;
    }

    public void commit() {
        State state = (State) current.get();
        for (Iterator i = state.connections.values().iterator(); i.hasNext();) {
            CachedConnection connection = (CachedConnection) i.next();
            try {
                if (!connection.getAutoCommit()) {
                    connection.commit();
                }
            } catch (SQLException e) {
                throw new IllegalStateException("Commit failed: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Ends the transaction: the connections go back to their pools (which roll back what was not
     * committed) and the thread has no caller any more.
     */
    public void close() {
        State state = (State) current.get();
        current.remove();
        for (Iterator i = state.connections.values().iterator(); i.hasNext();) {
            try {
                ((CachedConnection) i.next()).close();
            } catch (SQLException e) {
                // the pool has dropped the connection
            }
        }
    }
}
