package com.db.fxplus.transaction;

/**
 * Listens for specific actions during a {@link com.db.fxplus.transaction.Transaction} lifecycle.
 * 
 * @see com.db.fxplus.transaction.Transaction
 * @see com.db.fxplus.transaction.TransactionEvent
 */
public interface TransactionListener {
    /**
     * Receive notification about an event occurring within a registered <code>Transaction</code>.
     * 
     * @param event
     *            encapsulates the action being performed
     */
    public void transactionActionPerformed(TransactionEvent event);
}
