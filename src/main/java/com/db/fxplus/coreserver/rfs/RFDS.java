/*
 * Request for a currency pair, flagged as spot or not.
 */
package com.db.fxplus.coreserver.rfs;

public interface RFDS extends Request {

	public abstract String getCcyPair();

	public boolean isSpot();

}
