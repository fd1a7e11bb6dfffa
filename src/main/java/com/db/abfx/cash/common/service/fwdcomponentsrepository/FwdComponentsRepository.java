package com.db.abfx.cash.common.service.fwdcomponentsrepository;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * The latest forward quote set of each pair.
 */
public interface FwdComponentsRepository {

	void putQuoteSet(CcyPair ccyPair, QuoteSet quoteSet);

	boolean hasQuoteSet(CcyPair ccyPair);

	/**
	 * Throws a RuntimeException when the pair has none.
	 */
	QuoteSet getQuoteSet(CcyPair ccyPair);
}
