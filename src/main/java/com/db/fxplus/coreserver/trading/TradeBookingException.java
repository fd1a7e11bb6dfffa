package com.db.fxplus.coreserver.trading;

/**
 * Exception thrown if something goes wrong during Trade booking
 */
 
public final class TradeBookingException extends Exception {
    
    private static final long serialVersionUID = 1L;

    /**
     * Package-private with no accessors; only code in this package can read them.
     */
    int     	code;
    int			classCode;
    boolean 	isRecoverable;
}
