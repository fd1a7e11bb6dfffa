package com.db.fxplus.coreserver.quoteadapter;

import java.util.Iterator;

/**
 * 
 * Converts raw message bytes into RateMessage instances.
 * 
 */

public interface RateMessageConverter {

	/**
	 * Raw Iterator: elements are RateMessage instances per the type comment, so callers must cast.
	 */
	public Iterator convertToRateMessage(byte[] data) throws Exception;

}
