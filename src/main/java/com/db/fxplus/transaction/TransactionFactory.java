package com.db.fxplus.transaction;

/**
 * A <code>TransactionFactory</code> is responsible for creating {@link Transaction} instances.
 * 
 * 
 * @see com.db.fxplus.transaction.TransactionFactoryServer
 * @see com.db.fxplus.transaction.Transaction
 */
public interface TransactionFactory {

    /**
     * Create a <code>Transaction</code> instance using the default isolation level. The actual isolation level of the newly created object
     * depends the on underlying resource supporting the transaction (e.g. data source).
     * 
     * @return returns a transaction
     * 
     * @throws TransactionException if it goes wrong
     */
    public Transaction createTransaction() throws TransactionException;

    /**
     * Create a <code>Transaction</code> instance at the specified isolation level.
     * 
     * @param isolationLevel
     *            the constant value of the <code>Transaction</code> isolation level (dependent on underlying resource)
     * @return transaction returns a transaction
     * 
     * @throws TransactionException if it goes wrong
     */
    public Transaction createTransaction(int isolationLevel) throws TransactionException;
}
