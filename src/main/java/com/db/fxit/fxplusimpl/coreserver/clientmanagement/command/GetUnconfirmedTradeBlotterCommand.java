/*
 * Request with no inputs whose result is an array of lightweight trade records. The array is
 * stored with setTrades, read with getTrades, and is null until set.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetUnconfirmedTradeBlotterCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private TradeLite[] trades;

    public void setTrades(TradeLite[] trades) {
        this.trades = trades;
    }

    public TradeLite[] getTrades() {
        return trades;
    }

    /**
     * Nothing is sent, so the text is empty.
     */
    public String formatArguments() {
        return "";
    }
}
