/*
 * Declares the three PI operations (request, accept and cancel), each allowed to throw
 * IncorrectLevelException or any other Exception.
 */
package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.pricing.IncorrectLevelException;

public interface PIRateRequester {
    
    public void requestPI(PIPR pipr) throws IncorrectLevelException,Exception;
    
    public void acceptPI(String orderID,  Trade trade) throws IncorrectLevelException,Exception;
    
    public void cancelPI(String orderId) throws IncorrectLevelException,Exception;

}
