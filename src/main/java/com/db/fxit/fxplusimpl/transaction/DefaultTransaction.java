package com.db.fxit.fxplusimpl.transaction;

import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.transaction.InvalidTransactionException;
import com.db.fxplus.transaction.Transaction;
import com.db.fxplus.transaction.TransactionEvent;
import com.db.fxplus.transaction.TransactionException;
import com.db.fxplus.transaction.TransactionListener;
import com.db.tradingplus.server.jdbc.CachedConnection;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A unit of work on one connection of a pool. begin takes the connection out of auto-commit;
 * commit and rollback end the unit of work and give the connection back, so the transaction
 * can begin again until it is closed. Registered listeners hear of each step after it is done,
 * the commit after the data is committed.
 */
public class DefaultTransaction implements Transaction {

    private final ConnectionPool connectionPool;
    private final int isolationLevel;
    private final Vector listeners = new Vector();
    private CachedConnection connection;
    private boolean closed;

    /**
     * @param isolationLevel a java.sql.Connection isolation level, or Connection.TRANSACTION_NONE
     *        for the connection's own
     */
    public DefaultTransaction(ConnectionPool connectionPool, int isolationLevel) {
        this.connectionPool = connectionPool;
        this.isolationLevel = isolationLevel;
    }

    public synchronized void begin() throws InvalidTransactionException {
        checkOpen();
        if (connection != null) {
            throw new InvalidTransactionException(ExceptionType.NULL, "Transaction is already active");
        }
        try {
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);
            if (isolationLevel != Connection.TRANSACTION_NONE) {
                connection.setTransactionIsolation(isolationLevel);
            }
        } catch (SQLException e) {
            release();
            throw new InvalidTransactionException(ExceptionType.SYSTEM_RETRYABLE, "Cannot begin transaction: " + e.getMessage(), e);
        }
        fire(TransactionEvent.BEGIN);
    }

    public void commit() throws InvalidTransactionException, TransactionException {
        synchronized (this) {
            try {
                getConnection().commit();
            } catch (SQLException e) {
                throw new TransactionException(ExceptionType.SYSTEM_RETRYABLE, "Commit failed: " + e.getMessage(), e);
            }
            release();
        }
        fire(TransactionEvent.COMMIT);
    }

    public void rollback() throws InvalidTransactionException, TransactionException {
        synchronized (this) {
            try {
                getConnection().rollback();
            } catch (SQLException e) {
                throw new TransactionException(ExceptionType.SYSTEM_RETRYABLE, "Rollback failed: " + e.getMessage(), e);
            } finally {
                release();
            }
        }
        fire(TransactionEvent.ROLLBACK);
    }

    public synchronized void register(TransactionListener listener) throws InvalidTransactionException {
        checkOpen();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    /**
     * Rolls back work not committed (the pool does so when the connection comes back).
     */
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            release();
        }
        fire(TransactionEvent.CLOSE);
    }

    public synchronized CachedConnection getConnection() throws InvalidTransactionException {
        checkOpen();
        if (connection == null) {
            throw new InvalidTransactionException(ExceptionType.NULL, "Transaction has not begun");
        }
        return connection;
    }

    private void checkOpen() throws InvalidTransactionException {
        if (closed) {
            throw new InvalidTransactionException(ExceptionType.NULL, "Transaction is closed");
        }
    }

    private void release() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // the pool has dropped the connection
            }
            connection = null;
        }
    }

    private void fire(int action) {
        Object[] targets = listeners.toArray();
        TransactionEvent event = new TransactionEvent(this, action);
        for (int i = 0; i < targets.length; i++) {
            ((TransactionListener) targets[i]).transactionActionPerformed(event);
        }
    }
}
