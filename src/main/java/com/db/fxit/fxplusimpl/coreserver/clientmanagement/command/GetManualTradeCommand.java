/*
 * Looks up one manual trade by id. The id comes from the constructor and has no setter. The trade
 * it finds is attached later with setTrade and stays null until then.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxplus.coreserver.clientmanagement.ManualTradeTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetManualTradeCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private ManualTradeTO trade;
    private String tradeId;

    public GetManualTradeCommand(String tradeId) {
        super();
        this.tradeId = tradeId;
    }

    public void setTrade(ManualTradeTO trade) {
        this.trade = trade;
    }

    public ManualTradeTO getTrade() {
        return trade;
    }

    public String getTradeId() {
        return tradeId;
    }

    /**
     * Logs only the id. For example, id "T1" gives "tradeId: T1", and a null id gives "tradeId:
     * null".
     */
    public String formatArguments() {
        return new StringBuffer("tradeId: ").append(tradeId).toString();
    }
}
