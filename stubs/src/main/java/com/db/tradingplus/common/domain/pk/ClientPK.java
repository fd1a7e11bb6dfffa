/*
 * Stand-in for the trading platform's key of a client: its id plus the id of the server node
 * that owns it.
 */
package com.db.tradingplus.common.domain.pk;

public final class ClientPK extends NodePK {

    private static final long serialVersionUID = 1L;

    private ClientPK(String id, String nodeId) {
        super(id, nodeId);
    }

    public static ClientPK valueOf(String id, String nodeId) {
        return new ClientPK(id, nodeId);
    }

    public String getClientId() {
        return getId();
    }
}
