package com.db.fxplus.coreserver.trading;

import com.db.fxplus.entitylite.TradeLite;

/**
 * Listener that is given trades as TradeLite instances.
 */
public interface TradeListener {

    /** Process a Trade occurring on the market.<p> */
    public void processTrade(TradeLite tradeLite);

}
