/*
 * Wraps one ARM position with the id, validity and timestamps shared by every rate component, and
 * format joins its currency and amount to the common log fields.
 */
package com.db.abfx.cash.common.domain;

import com.db.reflex.messages.config.ArmPosition;
import com.db.tradingplus.common.domain.Ccy;

/**
 * The trader's ARM position in one currency.
 */
public class Position extends AbstractRateComponent {

	private static final long serialVersionUID = 1L;

	private ArmPosition position;

	public ArmPosition getPosition() {
		return position;
	}

	public void setPosition(ArmPosition position) {
		this.position = position;
	}

	/**
	 * Needs setPosition to have run first, while format simply skips a null position.
	 */
	public Ccy getCcy() {
		return Ccy.createCcy(position.getCcy());
	}

	public String format() {
		StringBuffer sb = new StringBuffer();
		if (position != null) {
			sb.append(position.getCcy()).append(" amount=").append(position.getAmount());
		}
		return formatCommon(sb).toString();
	}
}
