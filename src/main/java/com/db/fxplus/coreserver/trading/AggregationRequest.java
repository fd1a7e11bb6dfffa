package com.db.fxplus.coreserver.trading;

/**
 * Request that contains Trades to be aggregated
 * @see Request
 */

public interface AggregationRequest extends Request {
    /**
     * Builds a cancellation Request; implementations decide what cancelNumber refers to.
     */
    public Request createCancellationRequest(int cancelNumber);
}
