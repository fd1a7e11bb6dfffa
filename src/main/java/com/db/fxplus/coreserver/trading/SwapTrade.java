package com.db.fxplus.coreserver.trading;

/**
 * A Swap Trade
 * @see Trade
 */

public interface SwapTrade extends Trade {
    
    public TradeLeg getNearTradeLeg();
    public TradeLeg getFarTradeLeg();
    public boolean	isSplitSwap();

}
