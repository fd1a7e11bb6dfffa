package com.db.fxplus.coreserver.trading;

/**
 * A Spot Trade
 * @see Trade
 */

public interface SpotTrade extends Trade {
    
    public TradeLeg getSpotTradeLeg();

}
