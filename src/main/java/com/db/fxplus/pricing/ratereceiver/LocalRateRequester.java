/*
 * Declares local rate requests: submit, accept and cancel an RFS, plus submitting and cancelling
 * spot and forward RFDS.
 */
package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.pricing.PricingException;

public interface LocalRateRequester {
    
    /**
     * @return true if the RFS request was submitted
     */
    public boolean submitRFS(RFS rfs, String ccyPair, String streamId, String userId) throws PricingException;

    public void acceptRFS(String quoteRef, Trade trade) throws PricingException;
    
    public void cancelRFS(String orderId) throws PricingException;
    
    /**
     * RFDS submissions return a String, while each RFDS cancel takes the RFDS itself rather than
     * that String.
     */
    public String submitSpotRFDS(RFDS rfds);
    
    public void cancelSpotRFDS(RFDS rfds);
    
    public String submitForwardRFDS(RFDS forwardRFDS);
    
    public void cancelForwardRFDS(RFDS rfds);
}
