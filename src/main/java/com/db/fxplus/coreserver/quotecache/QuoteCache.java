package com.db.fxplus.coreserver.quotecache;

import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.pricing.quote.QuoteSet;

public interface QuoteCache extends QuoteListener {

	public QuoteCacheEntry lookup(String quoteId);

	/**
	 * Overload choosing whether the lookup runs in the message-processing thread.
	 */
	public QuoteCacheEntry lookup(String quoteId, boolean runInProcessMsgThread);

	public QuoteCacheEntry findLatest(String parentId);

	public long getArchivePeriod();

	public boolean save(com.db.fxplus.pricing.quote.QuoteSet ps, String aCCY);

	/**
	 * Immediate removal, returning the removed entry; delayedRemove below defers it.
	 */
	public QuoteCacheEntry remove(String quoteId);

	/**
	 * this method lets us remove the quote if it's not been used after a
	 * certain amount of time
	 */
	public void delayedRemove(String quoteId, String reason);

	public void clear();

	public int getCachePosition(String id);

}
