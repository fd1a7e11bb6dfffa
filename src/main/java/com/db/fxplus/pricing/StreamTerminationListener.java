package com.db.fxplus.pricing;

/**
 * Interface that can be implemented to listen
 * to notification of stream termination
 */
public interface StreamTerminationListener {
	
	/**
	 * Called with the id of the ended stream; killPriceConverter says whether the price converter
	 * should be stopped too.
	 */
	void streamTerminatedByLayerAbove(String streamId, boolean killPriceConverter);
}
