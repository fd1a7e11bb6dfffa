package com.db.fxplus.coreserver;

import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.trading.Trade;

/**
 * A quote adapter that also serves PI prices. Check canService before calling requestPI. acceptPI
 * and cancelPI take the request id as a String, not the PIPR.
 */
public interface PIQuoteAdapter extends QuoteAdapter {
    /**
     * If the adapter can handle the pr then we can create a PI stream
     * 
     * @param pr
     * @return true if PR can be serviced
     */
    public boolean canService(PIPR pr);

    /**
     * Used to request a price
     * 
     * @param pr
     * @throws Exception
     */
    public void requestPI(PIPR pr) throws Exception;

    /**
     * Used to accept the price
     * 
     * @param pr
     * @param trade
     * @throws Exception
     */
    public void acceptPI(String pr, Trade trade) throws Exception;
    
    /**
     * Used to cancel the price
     * 
     * @param pr
     * @throws Exception
     */
    public void cancelPI(String pr) throws Exception;

}
