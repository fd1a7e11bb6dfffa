/*
 * Stand-in for the trading platform's key of a spot sales spread group: its id plus the id of the server node
 * that owns it.
 */
package com.db.tradingplus.common.domain.pk;

public final class SpotSalesSpreadGroupPK extends NodePK {

    private static final long serialVersionUID = 1L;

    private SpotSalesSpreadGroupPK(String id, String nodeId) {
        super(id, nodeId);
    }

    public static SpotSalesSpreadGroupPK valueOf(String id, String nodeId) {
        return new SpotSalesSpreadGroupPK(id, nodeId);
    }
}
