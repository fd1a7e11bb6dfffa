/*
 * Asks for a manual trade of a given type to be created. The type is fixed by the constructor and
 * has no setter. The trade starts null and is attached afterwards through setTrade.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxplus.coreserver.clientmanagement.ManualTradeTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class CreateManualTradeCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;
    
    private ManualTradeTO trade;
    private String tradeType;

    public CreateManualTradeCommand(String tradeType) {
        super();
        this.tradeType = tradeType;
    }

    public ManualTradeTO getTrade() {
        return trade;
    }

    public void setTrade(ManualTradeTO trade) {
        this.trade = trade;
    }

    public String getTradeType() {
        return tradeType;
    }

    /**
     * Logs only the type and never the trade. A null type gives "tradeType: null".
     */
    public String formatArguments() {
        return new StringBuffer("tradeType: ").append(tradeType).toString();
    }
}
