/*
 * Sends a new trading power limits object together with a user id. Both come from the constructor,
 * and there are no setters, so they are fixed once the command is constructed. The limits are read
 * back through getTpmSystemLimitScheme.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxit.fxplusimpl.tradingpower.reports.TradingPowerLimitsTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class UpdateTradingPowerLimitsCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private TradingPowerLimitsTO tradingPowerLimits;
    private String userId;
    
    public UpdateTradingPowerLimitsCommand(TradingPowerLimitsTO tradingPowerLimits, String userId) {
        super();
        this.tradingPowerLimits = tradingPowerLimits;
        this.userId = userId;
    }

    public TradingPowerLimitsTO getTpmSystemLimitScheme() {
        return tradingPowerLimits;
    }

    public String getUserId() {
        return userId;
    }

    public String formatArguments() {
        // Logs the limits' toString followed by the user id. Only a space, not a comma, separates
        // them, so null values give "tpmSystemLimitScheme: null userId: null".
        return new StringBuffer("tpmSystemLimitScheme: ").append(tradingPowerLimits).append(" userId: ").append(userId).toString();
    }
}
