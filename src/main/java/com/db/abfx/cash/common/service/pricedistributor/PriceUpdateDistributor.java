/*
 * Declares one notification per kind of change (spot rate, interest spot rate, ccy position, a
 * client's spot or forward settings) so an implementation can reprice the prices affected; further
 * notifications come from RateConsumer.
 */
package com.db.abfx.cash.common.service.pricedistributor;

import com.db.abfx.cash.common.service.quote.RateConsumer;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * Reprices and sends out the prices that depend on what changed.
 */
public interface PriceUpdateDistributor extends RateConsumer {

	void spotRateUpdated(CcyPair ccyPair);

	void interestSpotRateUpdated(CcyPair ccyPair);

	void positionUpdated(Ccy ccy);

	void spotClientSettingsUpdated(ClientPK clientPK);

	void fwdClientSettingsUpdated(ClientPK clientPK);
}
