/*
 * Stand-in for the trading platform's call wrapper stub of RemoteCommandReceiver: forwards
 * execute as a Request through the Manager, like the stubs the product ships for its own remote
 * interfaces.
 */
package com.db.tradingplus.common.command;

import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.callwrapper.Request;

public class RemoteCommandReceiver_CallWrapperStub implements RemoteCommandReceiver {

    private Manager manager;
    private RemoteReference remoteReference;

    public RemoteCommandReceiver_CallWrapperStub(Manager manager, RemoteReference remoteReference) throws Exception {
        this.manager = manager;
        this.remoteReference = remoteReference;
    }

    /**
     * A ServerCommandException thrown by the receiver comes back nested in the returned
     * CallWrapperException and is rethrown as it was.
     */
    public AbstractServerCommand execute(CommandWrapper wrapper) throws ServerCommandException {
        Object[] params = manager.toTransportableParameters(new Object[] { wrapper });
        Request request = new Request(remoteReference, manager.getGUIDFactory().create(), "execute",
                new Class[] { CommandWrapper.class }, params);
        Object result = manager.send(request, AbstractServerCommand.class);
        if (result instanceof CallWrapperException) {
            Throwable nested = ((CallWrapperException) result).getNestedException();
            if (nested instanceof ServerCommandException) throw (ServerCommandException) nested;
            if (nested instanceof CallWrapperException) throw (CallWrapperException) nested;
            throw (CallWrapperException) result;
        }
        return (AbstractServerCommand) result;
    }

    public boolean equals(Object obj) {
        return obj instanceof RemoteCommandReceiver_CallWrapperStub && ((RemoteCommandReceiver_CallWrapperStub) obj).hashCode() == hashCode();
    }

    public int hashCode() {
        return remoteReference.getId().hashCode();
    }
}
