package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.client.domain.SpotTraderSpreadTO;
import com.db.abfx.cash.common.domain.spread.SpotTraderSpread;

/**
 * Converts spot trader spreads received from the server.
 */
public class SpotTraderSpreadConverter {

	public SpotTraderSpread convertSpotTraderSpreadTO(SpotTraderSpreadTO to) {
		return new SpotTraderSpread(to.getClientPK(), to.getServerTimeStamp());
	}
}
