package com.db.abfx.cash.common.domain;

import com.db.reflex.damping.LadderedDampedSpotRate;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * The damped spot rate of one pair with the time of the damping tick it belongs to. A rate that
 * travelled to the client carries only the offset of that tick from the sender's clock.
 */
public class DampedSpotRate {

	private final CcyPair ccyPair;
	private final LadderedDampedSpotRate ladderedDampedSpotRate;
	private final long dampedSpotRateTickTimeStamp;
	private final boolean valid;
	private long timerOffsetInMillis;

	public DampedSpotRate(CcyPair ccyPair, LadderedDampedSpotRate ladderedDampedSpotRate,
			long dampedSpotRateTickTimeStamp, boolean valid) {
		this.ccyPair = ccyPair;
		this.ladderedDampedSpotRate = ladderedDampedSpotRate;
		this.dampedSpotRateTickTimeStamp = dampedSpotRateTickTimeStamp;
		this.valid = valid;
	}

	public CcyPair getCcyPair() {
		return ccyPair;
	}

	public LadderedDampedSpotRate getLadderedDampedSpotRate() {
		return ladderedDampedSpotRate;
	}

	public long getDampedSpotRateTickTimeStamp() {
		return dampedSpotRateTickTimeStamp;
	}

	public boolean isValid() {
		return valid;
	}

	public void setTimerOffsetInMillis(long timerOffsetInMillis) {
		this.timerOffsetInMillis = timerOffsetInMillis;
	}
}
