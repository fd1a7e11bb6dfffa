package com.db.fxplus.coreserver.trading;

/**
 * An Outright Trade
 * @see Trade
 */

public interface OutrightTrade extends Trade {
    
    /**
     * The only leg an outright exposes; compare SwapTrade's near and far legs.
     */
    public TradeLeg getOutrightTradeLeg();

}
