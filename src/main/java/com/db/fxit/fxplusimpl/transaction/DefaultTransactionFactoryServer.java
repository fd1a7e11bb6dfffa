package com.db.fxit.fxplusimpl.transaction;

import com.db.fxplus.transaction.TransactionFactory;
import com.db.fxplus.transaction.TransactionFactoryServer;
import com.db.tradingplus.server.jdbc.ConnectionPool;

/**
 * Hands out a transaction factory over the given pool; every bean type gets plain JDBC
 * transactions.
 */
public class DefaultTransactionFactoryServer implements TransactionFactoryServer {

    public TransactionFactory createTransactionFactory(final String beanType, final ConnectionPool connectionPool) {
        return new DefaultTransactionFactory(connectionPool);
    }
}
