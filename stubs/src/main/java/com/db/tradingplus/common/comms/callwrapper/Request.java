/*
 * Stand-in for the trading platform's call wrapper Request: one call of a remote object's method,
 * named with its parameter types so overloads are told apart.
 */
package com.db.tradingplus.common.comms.callwrapper;

import java.io.Serializable;

public class Request implements Serializable {

    private static final long serialVersionUID = 1L;

    private RemoteReference remoteReference;
    private String id;
    private String methodName;
    private Class[] parameterTypes;
    private Object[] parameters;

    /**
     * The caller's user id, filled by the sending manager.
     */
    String userId;

    public Request(RemoteReference remoteReference, String id, String methodName, Class[] parameterTypes, Object[] parameters) {
        this.remoteReference = remoteReference;
        this.id = id;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.parameters = parameters;
    }

    public RemoteReference getRemoteReference() {
        return remoteReference;
    }

    public String getMethodName() {
        return methodName;
    }

    public Class[] getParameterTypes() {
        return parameterTypes;
    }

    public Object[] getParameters() {
        return parameters;
    }

    public String toString() {
        return "Request " + id + " " + remoteReference + "." + methodName;
    }
}
