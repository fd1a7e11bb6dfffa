package com.db.fxplus.transaction;

import com.db.tradingplus.server.jdbc.CachedConnection;

/**
 * <p>
 * A unit of work which will either all have its effects committed or rolled back as an atomic operation.
 * </p>
 * 
 * <p>
 * A <code>Transaction</code> object is a client side view of a transaction, the unit of work still takes place within
 * the server(s). The <code>Transaction</code> object simply initiates creation of the unit of work within server(s)
 * (via {@link #begin}) and commits or rolls back the work (via {@link #commit} or {@link #rollback}).
 * </p>
 * 
 * 
 * @see com.db.fxplus.transaction.TransactionFactory
 */
public interface Transaction {
    /**
     * <p>
     * Begin a new transaction.
     * </p>
     * <p>
     * If a transaction is already active an <code>InvalidTransactionException</code> is thrown.
     * </p>
     * 
     * @exception InvalidTransactionException
     *                This is signalled if a transaction is already active.
     */
    public void begin() throws InvalidTransactionException;

    /**
     * <p>
     * Commit the transaction.
     * </p>
     * <p>
     * If a transaction has not being begun an <code>InvalidTransactionException</code> is thrown.
     * </p>
     * 
     * @exception InvalidTransactionException
     *                This is signalled if a transaction has not been begun
     * @exception TransactionException
     *                This is signalled if there is a problem with the commit.
     */
    public void commit() throws InvalidTransactionException, TransactionException;

    /**
     * <p>
     * Roll back a transaction.
     * </p>
     * <p>
     * If a transaction has not being begun an <code>InvalidTransactionException</code> is thrown.
     * </p>
     * 
     * @exception InvalidTransactionException
     *                This is signalled if a transaction has not been begun
     * @exception TransactionException
     *                This is signalled if there is a problem rolling back the transaction.
     */
    public void rollback() throws InvalidTransactionException, TransactionException;

    /**
     * Register a transaction listener to be notified of events in the transaction.
     * 
     * @param listener
     *            new transaction listener
     * 
     * @throws InvalidTransactionException
     *             if the transaction has been closed
     */
    public void register(TransactionListener listener) throws InvalidTransactionException;

    /**
     * Returns a flag indicating whether this <code>Transaction</code> instance is valid.
     * <p>
     * A <code>Transaction</code> instance becomes invalid when it is closed.
     * </p>
     * 
     * 
     * @return checks if the Transaction is valid
     */
    public boolean isValid();

    /**
     * Close the transaction.
     */
    public void close();

    /**
     * Gives callers the CachedConnection behind this transaction. Like register, it is declared to
     * throw InvalidTransactionException, so callers should be ready for it whenever the
     * transaction is not usable, for example after close, once isValid reports false. Work meant
     * to be part of the unit of work that commit or rollback settles should go through this
     * connection rather than one taken from elsewhere.
     */
    public CachedConnection getConnection() throws InvalidTransactionException;

}
