/*
 * Carries one manual trade to the server to be booked. The trade object is kept by reference, not
 * copied, and setTrade can swap it after construction.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxplus.coreserver.clientmanagement.ManualTradeTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class BookManualTradeCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;
    
    private ManualTradeTO trade;

    public BookManualTradeCommand(ManualTradeTO trade) {
        super();
        this.trade = trade;
    }

    public ManualTradeTO getTrade() {
        return trade;
    }

    public void setTrade(ManualTradeTO trade) {
        this.trade = trade;
    }

    /**
     * Builds the log text as "trade: " plus the trade's toString. If no trade is held,
     * StringBuffer appends "null", which gives "trade: null".
     */
    public String formatArguments() {
        return new StringBuffer("trade: ").append(trade).toString();
    }
}
