package com.db.abfx.cash.common.service.fwdcomponentsrepository;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

/**
 * Keeps the latest forward quote set put for each pair; a newer one replaces the older. Quote
 * sets without forwards (the local adapters put their spot sets here too) leave it as it is.
 * Asking for the quote set of a pair that has none throws (callers check hasQuoteSet first).
 */
public class DefaultFwdComponentsRepository implements FwdComponentsRepository {

	private final Map quoteSetsByCcyPair = new ConcurrentHashMap();

	public void putQuoteSet(CcyPair ccyPair, QuoteSet quoteSet) {
		if (quoteSet.hasFwds()) {
			quoteSetsByCcyPair.put(ccyPair, quoteSet);
		}
	}

	public boolean hasQuoteSet(CcyPair ccyPair) {
		return quoteSetsByCcyPair.containsKey(ccyPair);
	}

	public QuoteSet getQuoteSet(CcyPair ccyPair) {
		QuoteSet quoteSet = (QuoteSet) quoteSetsByCcyPair.get(ccyPair);
		if (quoteSet == null) {
			throw new IllegalStateException("No forward quote set for " + ccyPair.getCode());
		}
		return quoteSet;
	}
}
