package com.db.abfx.cash.server.service.priceupdateshistory;

import com.db.abfx.cash.common.domain.PriceComponentsIds;

/**
 *  Provides the timestamps recorded for a price update.
 */

public interface PriceUpdateHistory {
	/**
	 * Both timestamps are looked up by the same price component ids.
	 */
	public long getReceivedByAbfxTimestamp(PriceComponentsIds ids); 
	public long getReplacedTimestamp(PriceComponentsIds ids); 
	
}
