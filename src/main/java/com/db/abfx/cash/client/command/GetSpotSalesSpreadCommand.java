/*
 * Requests the spot sales spread of the client fixed at construction, with no setter for the key,
 * and holds the answer set afterwards. `formatArguments` calls `clientPK.format()`, so a null key
 * makes it throw.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.SpotSalesSpreadTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.ClientPK;

public class GetSpotSalesSpreadCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;

    private ClientPK clientPK;

    private SpotSalesSpreadTO spotSalesSpreadTO;

    public GetSpotSalesSpreadCommand(ClientPK clientPK)
    {
        this.clientPK = clientPK;
    }

    public ClientPK getClientPK()
    {
        return clientPK;
    }

    public SpotSalesSpreadTO getSpotSalesSpreadTO()
    {
        return spotSalesSpreadTO;
    }

    public void setSpotSalesSpreadTO(SpotSalesSpreadTO spotSalesSpreadTO)
    {
        this.spotSalesSpreadTO = spotSalesSpreadTO;
    }

    public String formatArguments()
    {
        return clientPK.format();
    }
}
