/*
 * Requests spot sales spread groups by an array of primary keys and carries back an array of group
 * transfer objects; both arrays are null until set. The answer is stored by
 * `setSpotSalesSpreadGroups` and read by `getSpotSalesSpreadGroupTOs`.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.SpotSalesSpreadGroupTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;
import com.db.tradingplus.common.util.Stringifier;

public class GetSpotSpreadGroupsCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;

    private SpotSalesSpreadGroupPK[] spotSalesSpreadGroupPKs;

    private SpotSalesSpreadGroupTO[] spotSalesSpreadGroupTOs;

    public GetSpotSpreadGroupsCommand()
    {
    }

    public SpotSalesSpreadGroupPK[] getSpotSalesSpreadGroupPKs()
    {
        return spotSalesSpreadGroupPKs;
    }

    public void setSpotSalesSpreadGroupPKs(
            SpotSalesSpreadGroupPK[] spotSalesSpreadGroupPKs)
    {
        this.spotSalesSpreadGroupPKs = spotSalesSpreadGroupPKs;
    }

    public SpotSalesSpreadGroupTO[] getSpotSalesSpreadGroupTOs()
    {
        return spotSalesSpreadGroupTOs;
    }

    public void setSpotSalesSpreadGroups(SpotSalesSpreadGroupTO[] spotSalesSpreadGroupTOs)
    {
        this.spotSalesSpreadGroupTOs = spotSalesSpreadGroupTOs;
    }

    public String formatArguments()
    {
        // Both arrays go through `Stringifier.toString`, producing "spotSalesSpreadGroupPKs: ...;
        // spotSalesSpreadGroupTOs: ...".
        return new StringBuffer().append("spotSalesSpreadGroupPKs: ")
                .append(Stringifier.toString(spotSalesSpreadGroupPKs)).append("; ")
                .append("spotSalesSpreadGroupTOs: ")
                .append(Stringifier.toString(spotSalesSpreadGroupTOs)).toString();
    }
}
