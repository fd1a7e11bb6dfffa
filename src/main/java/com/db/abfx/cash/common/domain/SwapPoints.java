package com.db.abfx.cash.common.domain;

import com.db.reflex.messages.rates.ForwardRate;

/**
 * The forward points of one pair as received from Reflex.
 */
public class SwapPoints extends AbstractRateComponent {

	private static final long serialVersionUID = 1L;

	private ForwardRate forwardRate;

	public void setForwardRate(ForwardRate forwardRate) {
		this.forwardRate = forwardRate;
	}
}
