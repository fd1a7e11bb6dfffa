/*
 * Stand-in for the trading platform's RemoteReference: the name under which a remote object is
 * bound on a call wrapper channel.
 */
package com.db.tradingplus.common.comms.callwrapper;

import java.io.Serializable;

public class RemoteReference implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public RemoteReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String toString() {
        return id;
    }
}
