package com.db.fxplus.transaction;

import java.util.EventObject;

/**
 * Event which encapsulate a particular action during the {@link com.db.fxplus.transaction.Transaction} lifecycle.
 * <p>
 * {@link com.db.fxplus.transaction.TransactionEvent} must contain a valid action.
 * </p>
 * 
 * @see com.db.fxplus.transaction.Transaction
 * @see com.db.fxplus.transaction.TransactionListener
 */
public final class TransactionEvent extends EventObject {
    /**
     * Action constants
     */
    public static final int BEGIN = 0;

    public static final int COMMIT = 1;

    public static final int ROLLBACK = 2;

    /**
     * CLOSE must stay the highest action value, because the constructor accepts exactly BEGIN to
     * CLOSE; a new action numbered above it would be rejected.
     */
    public static final int CLOSE = 3;

    /**
     * Encapsulated action.
     */
    private int action;

    /**
     * Create a new <code>TransactionEvent</code>.
     * 
     * @param source
     *            the <code>Transaction</code> which is being notified of this transaction.
     * @param action
     *            the particular transaction action which is being notified.
     * 
     * @throws IllegalArgumentException
     *             if an invalid action is supplied
     */
    public TransactionEvent(final Transaction source, final int action) {
        // Java requires the super call to come first; EventObject throws IllegalArgumentException
        // for a null source before the action is even checked.
        super(source);

        // Check to see if the action is valid
        if (action < BEGIN || action > CLOSE) {
            // Rejects anything outside 0 to 3, such as -1 or 4, so getAction only ever returns one
            // of the four constants.
            throw new IllegalArgumentException("Action is invalid");
        }

        this.action = action;
    }

    /**
     * Get the transaction action.
     * 
     * @return the action
     */
    public int getAction() {
        return action;
    }
}
