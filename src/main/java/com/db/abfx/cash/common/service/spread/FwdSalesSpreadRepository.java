package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.FwdSalesSpread;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * The forward sales spreads of the clients.
 */
public interface FwdSalesSpreadRepository {

	FwdSalesSpread findFwdSalesSpreadByClientPK(ClientPK clientPK);

	/**
	 * Keeps the spread unless the one held is as new or newer.
	 */
	void writeFwdSalesSpread(FwdSalesSpread fwdSalesSpread);

	void evictFwdSalesSpreadByClientPK(ClientPK clientPK);

	boolean hasFwdSalesSpread(ClientPK clientPK);
}
