/*
 * Request with no inputs whose result is an array of client annotation objects. The array is
 * stored by reference through setClients and is null until then.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientAnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetTradingPowerClientListCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private ClientAnnotationTO[] clients;

    public ClientAnnotationTO[] getClients() {
        return clients;
    }

    public void setClients(ClientAnnotationTO[] clients) {
        this.clients = clients;
    }

    /**
     * Nothing is sent, so the text is empty.
     */
    public String formatArguments() {
        return "";
    }

}
