/*
 * Turns a forward sales spread transfer object into the domain FwdSalesSpread, keyed by client and
 * node.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.client.domain.FwdSalesSpreadTO;
import com.db.abfx.cash.common.domain.spread.FwdSalesSpread;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * Converts forward sales spreads received from the server.
 */
public class FwdSalesSpreadConverter {

	public FwdSalesSpread convertFwdSalesSpreadTO(FwdSalesSpreadTO to) {
		// Only the client key and the server timestamp are carried over.
		return new FwdSalesSpread(ClientPK.valueOf(to.getClientId(), to.getNodeId()), to.getServerTimeStamp());
	}
}
