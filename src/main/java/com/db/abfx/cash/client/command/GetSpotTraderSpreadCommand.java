/*
 * Requests the spot trader spread for a client key supplied through a setter and holds the answer.
 * Both fields may be null, and `formatArguments` then prints "null" for them through
 * `StringBuffer.append`.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.SpotTraderSpreadTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.ClientPK;

public class GetSpotTraderSpreadCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;
    
    private ClientPK clientPK;
    
    /**
     * Stays null until the answer is set.
     */
    private SpotTraderSpreadTO spotTraderSpreadTO;

    public ClientPK getClientPK()
    {
        return clientPK;
    }

    public void setClientPK(ClientPK clientPK)
    {
        this.clientPK = clientPK;
    }

    public SpotTraderSpreadTO getSpotTraderSpreadTO()
    {
        return spotTraderSpreadTO;
    }

    public void setSpotTraderSpreadTO(SpotTraderSpreadTO spotTraderSpreadTO)
    {
        this.spotTraderSpreadTO = spotTraderSpreadTO;
    }

    public String formatArguments()
    {
        return new StringBuffer()
                .append("clientPK = ").append(clientPK).append("; ")
                .append("spotTraderSpreadTO = ").append(spotTraderSpreadTO).toString();
    }
}
