/*
 * Spot variant of PIPR exposing its single indicative leg.
 */
package com.db.fxplus.coreserver.productrequest;

public interface SpotPIPR extends PIPR {

	public abstract PIPRLeg getSpotLeg();

}
