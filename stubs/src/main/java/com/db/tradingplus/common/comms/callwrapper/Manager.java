/*
 * Stand-in for the trading platform's call wrapper Manager: binds local objects under remote
 * references on its channel, and reaches objects bound on the channel through generated stubs
 * that send it Requests.
 */
package com.db.tradingplus.common.comms.callwrapper;

import com.db.tradingplus.common.util.uid.GUIDFactory;

public interface Manager {

    /**
     * Same as lookup(reference, remoteInterface, true).
     */
    Object lookup(RemoteReference reference, Class remoteInterface);

    /**
     * Returns the interface's stub (class remoteInterface name + "_CallWrapperStub") for the
     * reference. With verify true, returns null when nothing is bound under the reference.
     */
    Object lookup(RemoteReference reference, Class remoteInterface, boolean verify);

    /**
     * Serves the object's public methods under the reference until shutdown.
     */
    void bind(RemoteReference reference, Object object);

    /**
     * Calls the method the request names on the object bound under its reference and returns the
     * result; a failure comes back as a returned CallWrapperException whose nested exception is
     * what was thrown.
     */
    Object send(Request request, Class resultClass);

    Object[] toTransportableParameters(Object[] parameters);

    GUIDFactory getGUIDFactory();

    /**
     * "USER_ID": the user the current call came from.
     */
    Object getProperty(String name);

    void shutdown();

    boolean isRunning();
}
