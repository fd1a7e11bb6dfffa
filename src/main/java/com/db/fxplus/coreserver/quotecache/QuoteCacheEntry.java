package com.db.fxplus.coreserver.quotecache;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.logging.Log;

public interface QuoteCacheEntry {

	public String getId();

	public QuoteSet getClientQuoteSet();

	/**
	 * Declares Exception; isTTLStarted is the non-throwing way to ask whether a TTL has begun.
	 */
	public long getTimeTTLStarted() throws Exception;

	public boolean isTTLStarted();

	public boolean isTTLExpired(long now);

	public boolean isTTLExpired(long now, Log logger);

	public String getNext();

	/**
	 * returns the time the Quote was saved in the cache, represented in millis
	 */
	public long getTimeSaved();

}
