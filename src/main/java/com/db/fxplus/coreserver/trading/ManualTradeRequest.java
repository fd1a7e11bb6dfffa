package com.db.fxplus.coreserver.trading;

/**
 * A ManualTradeRequest
 * @see Request
 */

public interface ManualTradeRequest extends Request {
    /**
     * The one Trade this request carries, unlike an AggregationRequest.
     */
    public Trade getTrade();
}
