/*
 * Looks up one spot liquidity category by its primary key and holds the single transfer object
 * returned. `formatArguments` prints both fields; `StringBuffer.append` shows an unset field as
 * "null".
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.SpotLiquidityCategoryTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

public class GetSpotLiquidityCategoryCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;

    private SpotLiquidityCategoryPK spotLiquidityCategoryPK;

    private SpotLiquidityCategoryTO spotLiquidityCategoryTO;

    public GetSpotLiquidityCategoryCommand()
    {
    }

    public SpotLiquidityCategoryPK getSpotLiquidityCategoryPK()
    {
        return spotLiquidityCategoryPK;
    }

    public void setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK spotLiquidityCategoryPK)
    {
        this.spotLiquidityCategoryPK = spotLiquidityCategoryPK;
    }

    public SpotLiquidityCategoryTO getSpotLiquidityCategoryTO()
    {
        return spotLiquidityCategoryTO;
    }

    public void setSpotLiquidityCategoryTO(SpotLiquidityCategoryTO spotLiquidityCategoryTO)
    {
        this.spotLiquidityCategoryTO = spotLiquidityCategoryTO;
    }

    public String formatArguments()
    {
        return new StringBuffer().append("spotLiquidityCategoryPK = ").append(
                spotLiquidityCategoryPK).append("; ").append("spotLiquidityCategoryTO = ").append(
                spotLiquidityCategoryTO).toString();
    }
}
