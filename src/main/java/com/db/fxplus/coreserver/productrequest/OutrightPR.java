package com.db.fxplus.coreserver.productrequest;

import com.db.fxplus.util.ValidationException;

public interface OutrightPR extends ProductPR {

	/**
	 * Forward leg; the spot leg comes from getSpotPRLeg in ProductPR.
	 */
	public PRLeg getFwdPRLeg();

	public SpotPR getSpotPR();

	/**
	 * Applies defaults to null legs and returns a copy of itself.
	 */
	public OutrightPR defaultise() throws ValidationException;
	
}
