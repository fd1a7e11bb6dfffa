/*
 * Leg type that adds indicative bid and ask prices to a PRLeg.
 */
package com.db.fxplus.coreserver.productrequest;

public interface PIPRLeg extends PRLeg {

	public double getIndicativeBid();

	public double getIndicativeAsk();

}
