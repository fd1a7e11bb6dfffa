/*
 * Wraps one collateral trade transfer object as a server command; the constructor stores it,
 * getTrade returns it, and formatArguments renders it as text.
 */
package com.db.fxit.fxplusimpl.tradingpower.upload.commands;

import com.db.fxit.fxplusimpl.tradingpower.upload.TpmCollateralTradeTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class TpmCollateralTradeUploadCommand extends AbstractServerCommand
{
    private TpmCollateralTradeTO trade;

    public TpmCollateralTradeUploadCommand(TpmCollateralTradeTO aTrade)
    {
        this.trade=aTrade;
    }

    public TpmCollateralTradeTO getTrade()
    {
        return trade;
    }

    public String formatArguments()
    {
        StringBuffer buffer = new StringBuffer();
        // Relies on the trade's toString; a null trade prints as "trade: null".
        buffer.append("trade: ").append(trade);
        return buffer.toString();
    }
}
