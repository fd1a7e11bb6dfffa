/*
 * Product request with a spot leg and a one-way flag.
 */
package com.db.fxplus.coreserver.productrequest;

public interface ProductPR extends PR {

	/**
	 * @return PRLeg
	 */
	public PRLeg getSpotPRLeg();

	public boolean isOneWay();

}
