/*
 * Builds a forward liquidity category from the server's transfer object: the category id and node
 * id together form the category key, and the server timestamp is carried over unchanged.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.client.domain.FwdLiquidityCategoryTO;
import com.db.abfx.cash.common.domain.liquidity.FwdLiquidityCategory;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;

/**
 * Converts forward liquidity categories received from the server.
 */
public class FwdLiquidityCategoryConverter {

	public FwdLiquidityCategory convertFwdLiquidityCategoryTO(FwdLiquidityCategoryTO to) {
		return new FwdLiquidityCategory(FwdLiquidityCategoryPK.valueOf(to.getCategoryId(), to.getNodeId()), to.getServerTimeStamp());
	}
}
