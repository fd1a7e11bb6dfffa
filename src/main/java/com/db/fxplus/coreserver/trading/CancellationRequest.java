package com.db.fxplus.coreserver.trading;

/**
 * A cancellation Request
 * @see Request
 */

public interface CancellationRequest extends Request {
    
    /**
     * Identifies the existing Trade to cancel, matching Trade.getTradeId().
     */
    String getTradeIdToCancel();
    
}
