package com.db.fxplus.transaction;

import com.db.tradingplus.server.jdbc.ConnectionPool;

/**
 * Creates <code>TransactionFactory</code> implementations based on a bean type.
 * 
 * 
 * @see com.db.fxplus.transaction.TransactionFactory
 */
public interface TransactionFactoryServer {
    /**
     * Returns a {@link TransactionFactory} instance for the supplied bean type.
     * 
     * @param beanType
     *            the bean type
     * @param connectionPool
     *            the connection pool to use
     * @return TransactionFactory the TransactionFactory
     */
    public TransactionFactory createTransactionFactory(final String beanType, final ConnectionPool connectionPool);
}
