/*
 * Describes one action on a client: an EntityAction plus either the client's id or a full client
 * object, depending on the constructor used. The no-argument constructor presets CREATE and leaves
 * both targets null, so the client has to be supplied later through setManagedClient. The id has
 * no setter. Each target getter throws while its field is null, so a handler must read only the
 * target that matches how the command was built.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.ClientTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class ManageClientCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private EntityAction action;
    private String managedClientId;
    private ClientTO managedClient;

    public ManageClientCommand() {
        action = EntityAction.CREATE;
    }

    public ManageClientCommand(EntityAction action, String managedClientId) {
        super();
        this.action = action;
        this.managedClientId = managedClientId;
    }

    public ManageClientCommand(EntityAction action, ClientTO managedClient) {
        super();
        this.action = action;
        this.managedClient = managedClient;
    }


    public EntityAction getAction() {
        return action;
    }

    public String getManagedClientId() {
        // Throws a RuntimeException instead of returning null. A command built with a client
        // object will fail here.
        if (managedClientId == null) {
            throw new RuntimeException("managedClientId = null");
        }
        return managedClientId;
    }
    
    public ClientTO getManagedClient() {
        // Throws in the same way when only an id was given or no client has been set yet.
        if (managedClient == null) {
            throw new RuntimeException("managedClient = null");
        }
        return managedClient;
    }

    public void setManagedClient(ClientTO managedClient) {
        this.managedClient = managedClient;
    }
    
    public String formatArguments() {
        // Requires a non-null action, because getName is called on it. The id and the client are
        // each appended with a leading space only when present. For example, an action named N
        // with id "C1" gives "N C1", and with neither target it gives just "N".
        return new StringBuffer().append(action.getName()).append(null == managedClientId ? "" : " " + managedClientId).append(
                null == managedClient ? "" : " " + managedClient).toString();
    }
}
