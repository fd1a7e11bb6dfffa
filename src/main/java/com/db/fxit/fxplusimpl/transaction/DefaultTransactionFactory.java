/*
 * Builds DefaultTransaction objects that all share one connection pool. The pool is fixed either
 * by the constructor or by configure, which looks up the name in the configuration's
 * connectionPool child in the Registry. Each createTransaction call returns a new, unbegun
 * transaction.
 */
package com.db.fxit.fxplusimpl.transaction;

import com.db.fxplus.transaction.Transaction;
import com.db.fxplus.transaction.TransactionFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.Connection;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Creates transactions on the connections of one pool. As a component (e.g.
 * "EntityTransactionFactory") the pool is the one its configuration names:
 * <connectionPool>FXConnectionPool</connectionPool>.
 */
public class DefaultTransactionFactory implements TransactionFactory, Configurable {

    /**
     * With the no-argument constructor this stays null until configure succeeds, so configure must
     * run before createTransaction.
     */
    private ConnectionPool connectionPool;

    public DefaultTransactionFactory() {
    }

    public DefaultTransactionFactory(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
    }

    public void configure(Configuration configuration) throws ConfigurationException {
        String name = configuration.getChild("connectionPool").getValue();
        connectionPool = (ConnectionPool) Registry.getInstance().lookup(name);
        // A null lookup result fails configuration here instead of at the first begin.
        if (connectionPool == null) {
            throw new ConfigurationException("No connection pool " + name);
        }
    }

    public Transaction createTransaction() {
        // TRANSACTION_NONE makes DefaultTransaction.begin leave the connection's own isolation
        // level unchanged.
        return new DefaultTransaction(connectionPool, Connection.TRANSACTION_NONE);
    }

    public Transaction createTransaction(int isolationLevel) {
        return new DefaultTransaction(connectionPool, isolationLevel);
    }
}
