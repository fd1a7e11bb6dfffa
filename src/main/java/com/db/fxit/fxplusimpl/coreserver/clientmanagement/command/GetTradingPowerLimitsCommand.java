/*
 * Request with no inputs whose result is one trading power limits object. The field is named
 * tradingPowerLimits, but its getter and setter are named getTpmSystemLimitScheme and
 * setTpmSystemLimitScheme.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxit.fxplusimpl.tradingpower.reports.TradingPowerLimitsTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetTradingPowerLimitsCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 1L;

    private TradingPowerLimitsTO tradingPowerLimits;
    
    public GetTradingPowerLimitsCommand() {
        super();
    }

    /**
     * Returns null until setTpmSystemLimitScheme has stored a value.
     */
    public TradingPowerLimitsTO getTpmSystemLimitScheme() {
        return tradingPowerLimits;
    }

    public void setTpmSystemLimitScheme(TradingPowerLimitsTO tradingPowerLimits) {
        this.tradingPowerLimits = tradingPowerLimits;
    }


    /**
     * Empty because the request has no arguments.
     */
    public String formatArguments() {
        return "";
    }

}
