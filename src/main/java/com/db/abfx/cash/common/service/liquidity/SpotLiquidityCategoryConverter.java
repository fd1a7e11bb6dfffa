/*
 * Builds a spot liquidity category from the server's transfer object: the category id and node id
 * together form the category key, and the server timestamp is carried over unchanged.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.client.domain.SpotLiquidityCategoryTO;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidityCategory;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

/**
 * Converts spot liquidity categories received from the server.
 */
public class SpotLiquidityCategoryConverter {

	public SpotLiquidityCategory convertSpotLiquidityCategoryTO(SpotLiquidityCategoryTO to) {
		return new SpotLiquidityCategory(SpotLiquidityCategoryPK.valueOf(to.getCategoryId(), to.getNodeId()), to.getServerTimeStamp());
	}
}
