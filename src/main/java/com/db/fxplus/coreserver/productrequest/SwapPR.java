package com.db.fxplus.coreserver.productrequest;

import com.db.fxplus.util.ValidationException;

public interface SwapPR extends ProductPR {

	public PRLeg getNearPRLeg();

	public PRLeg getFarPRLeg();

	/**
	 * Besides getSpotPRLeg from ProductPR, a swap also exposes a full SpotPR request, as
	 * OutrightPR does.
	 */
	public SpotPR getSpotPR();

	public boolean isFwdFwd();

	public boolean isYenTrade();

	public boolean isSpotInverted();

	public boolean isRound();

	/**
	 * Applies defaults to null legs and returns a copy of itself.
	 */
	public SwapPR defaultise() throws ValidationException;

}
