/*
 * Carries one manual trade to the server to be cancelled. It has the same shape as the booking
 * request: the trade is given to the constructor, kept by reference and can be replaced with
 * setTrade.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxplus.coreserver.clientmanagement.ManualTradeTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class CancelManualTradeCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;
    
    private ManualTradeTO trade;

    public CancelManualTradeCommand(ManualTradeTO trade) {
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
     * Only the trade is logged, through its toString. A null trade prints as "trade: null".
     */
    public String formatArguments() {
        return new StringBuffer("trade: ").append(trade).toString();
    }

}
