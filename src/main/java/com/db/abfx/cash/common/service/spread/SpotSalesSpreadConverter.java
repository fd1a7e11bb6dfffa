package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.client.domain.SpotSalesSpreadTO;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;

/**
 * Converts spot sales spreads received from the server.
 */
public class SpotSalesSpreadConverter {

	public SpotSalesSpread convertSpotSalesSpreadTO(SpotSalesSpreadTO to) {
		return new SpotSalesSpread(to.getClientPK(), to.getServerTimeStamp());
	}
}
