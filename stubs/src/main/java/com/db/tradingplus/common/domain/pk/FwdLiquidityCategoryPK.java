/*
 * Stand-in for the trading platform's key of a forward liquidity category: its id plus the id of the server node
 * that owns it.
 */
package com.db.tradingplus.common.domain.pk;

public final class FwdLiquidityCategoryPK extends NodePK {

    private static final long serialVersionUID = 1L;

    private FwdLiquidityCategoryPK(String id, String nodeId) {
        super(id, nodeId);
    }

    public static FwdLiquidityCategoryPK valueOf(String id, String nodeId) {
        return new FwdLiquidityCategoryPK(id, nodeId);
    }
}
