/*
 * Request with no inputs whose result is an array of client ids.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetClientsWithSubaccountsCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private String[] clientIds;
    

    public GetClientsWithSubaccountsCommand() {
        super();
        // Starting with an empty array means getClientIds returns zero ids, not null, when no
        // result has been set. setClientIds can still store null.
        clientIds = new String[0];
    }

    public String formatArguments() {
        return "";
    }

    public void setClientIds(String[] clientIds) {
        this.clientIds = clientIds;
    }

    public String[] getClientIds() {
        return clientIds;
    }
}
