/*
 * Swap variant of PIPR with near and far indicative legs, a spot date, swap flags, and a spot bid
 * and ask that can be read and set.
 */
package com.db.fxplus.coreserver.productrequest;

import com.db.fxplus.pricing.MaturityDate;

public interface SwapPIPR extends PIPR {

	public abstract MaturityDate getSpotDate();

	public PIPRLeg getNearLeg();

	public PIPRLeg getFarLeg();

	public boolean isRound();

	public boolean isYenTrade();

	public boolean isSpotInverted();

	public boolean isNearAmountSmaller();

	/**
	 * The spot bid and ask are the only values with setters here.
	 */
	public abstract double getSpotBid();

	public abstract void setSpotBid(double spotBid);

	public abstract double getSpotAsk();

	public abstract void setSpotAsk(double spotAsk);

}
