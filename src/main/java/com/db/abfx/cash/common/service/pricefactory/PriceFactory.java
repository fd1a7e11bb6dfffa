package com.db.abfx.cash.common.service.pricefactory;

import com.db.abfx.cash.common.domain.Price;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * Creates the core prices of a client, ready for the pricers.
 */
public interface PriceFactory {

	Price createCoreSpotPrice(CcyPair ccyPair, ClientPK clientPK);

	Price createCoreOutrightPrice(CcyPair ccyPair, ClientPK clientPK);

	/**
	 * Marks the price invalid, with a reason, when it cannot be priced.
	 */
	void validatePrice(Price price);
}
