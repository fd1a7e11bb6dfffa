/*
 * Pairs a client key with a forward sales spread transfer object, both held through plain
 * accessors that accept null.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.FwdSalesSpreadTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.ClientPK;

public class GetFwdSalesSpreadCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private ClientPK clientPK;

    private FwdSalesSpreadTO fwdSalesSpreadTO;

    public ClientPK getClientPK() {
        return clientPK;
    }

    public void setClientPK( ClientPK clientPK ) {
        this.clientPK = clientPK;
    }

    public FwdSalesSpreadTO getFwdSalesSpreadTO() {
        return fwdSalesSpreadTO;
    }

    public void setFwdSalesSpreadTO( FwdSalesSpreadTO fwdSalesSpreadTO ) {
        this.fwdSalesSpreadTO = fwdSalesSpreadTO;
    }

    /**
     * The text form shows both fields separated by a semicolon, and unset fields print as null.
     */
    public String formatArguments() {
        return new StringBuffer()
                .append( "clientPK: " + clientPK + "; " +
                         "fwdSalesSpreadTO: " + fwdSalesSpreadTO ).toString();
    }

}
