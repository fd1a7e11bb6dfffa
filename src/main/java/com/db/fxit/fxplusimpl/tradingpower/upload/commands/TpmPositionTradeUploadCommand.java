/*
 * Wraps one position trade transfer object as a server command; the constructor stores it,
 * getTrade returns it, and formatArguments renders it as text.
 */
package com.db.fxit.fxplusimpl.tradingpower.upload.commands;

import com.db.fxit.fxplusimpl.tradingpower.upload.TpmPositionTradeTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class TpmPositionTradeUploadCommand extends AbstractServerCommand
{
    private TpmPositionTradeTO trade;

    public TpmPositionTradeUploadCommand(TpmPositionTradeTO aTrade)
    {
        this.trade=aTrade;
    }

    public TpmPositionTradeTO getTrade()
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
