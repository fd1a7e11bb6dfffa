/*
 * Returns the spot liquidity category annotations as an `AnnotationTO` array that starts empty
 * rather than null. `formatArguments` renders the array through `Stringifier`.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class GetSpotLiquidityCategoriesListCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;

    /**
     * Empty by default so a command with no answer still formats and iterates without a null
     * check.
     */
    private AnnotationTO[] spotLiquidityCategoryAnnotationTOs = new AnnotationTO[0];

    public GetSpotLiquidityCategoriesListCommand()
    {
    }

    public AnnotationTO[] getSpotLiquidityCategoryAnnotationTOs()
    {
        return spotLiquidityCategoryAnnotationTOs;
    }

    public void setSpotLiquidityCategoryAnnotationTOs(
            AnnotationTO[] spotLiquidityCategoryAnnotationTOs)
    {
        this.spotLiquidityCategoryAnnotationTOs = spotLiquidityCategoryAnnotationTOs;
    }

    public String formatArguments()
    {
        return new StringBuffer().append("spotLiquidityCategoryAnnotationTOs: ")
                .append(Stringifier.toString(spotLiquidityCategoryAnnotationTOs)).toString();
    }
}
