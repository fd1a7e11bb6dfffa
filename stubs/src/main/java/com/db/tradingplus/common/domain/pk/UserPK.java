/*
 * Stand-in for the trading platform's key of a user: its id plus the id of the server node
 * that owns it.
 */
package com.db.tradingplus.common.domain.pk;

public final class UserPK extends NodePK {

    private static final long serialVersionUID = 1L;

    private UserPK(String id, String nodeId) {
        super(id, nodeId);
    }

    public static UserPK valueOf(String id, String nodeId) {
        return new UserPK(id, nodeId);
    }

    public String getUserId() {
        return getId();
    }
}
