/*
 * Stand-in for the trading platform's key of a spot liquidity category: its id plus the id of the server node
 * that owns it.
 */
package com.db.tradingplus.common.domain.pk;

public final class SpotLiquidityCategoryPK extends NodePK {

    private static final long serialVersionUID = 1L;

    private SpotLiquidityCategoryPK(String id, String nodeId) {
        super(id, nodeId);
    }

    public static SpotLiquidityCategoryPK valueOf(String id, String nodeId) {
        return new SpotLiquidityCategoryPK(id, nodeId);
    }
}
