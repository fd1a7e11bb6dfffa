/*
 * Holds a trader's shade for one pair by wrapping the ARM shade message beside a separately set
 * market move; the pair, odd pip and shade value are read through the wrapped message, so
 * setArmShade must come before those getters.
 */
package com.db.abfx.cash.common.domain;

import com.db.reflex.messages.config.ArmShade;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * The trader's shade of one pair: the ARM shade (odd pip and shade value) plus the market move.
 */
public class Shade extends AbstractRateComponent {

	private static final long serialVersionUID = 1L;

	private ArmShade armShade;
	private short marketMove;

	public ArmShade getArmShade() {
		return armShade;
	}

	public void setArmShade(ArmShade armShade) {
		this.armShade = armShade;
	}

	public CcyPair getCcyPair() {
		return CcyPair.createCcyPair(armShade.getCcyPair());
	}

	public int getOddPip() {
		return armShade.getOddPip();
	}

	public double getShade() {
		return armShade.getShade();
	}

	public short getMarketMove() {
		return marketMove;
	}

	public void setMarketMove(short marketMove) {
		this.marketMove = marketMove;
	}

	public String format() {
		StringBuffer sb = new StringBuffer();
		// Without an ARM shade only the market move is printed; the buffer then goes to the
		// superclass's formatCommon to finish.
		if (armShade != null) {
			sb.append(armShade.getCcyPair()).append(" shade=").append(armShade.getShade())
					.append(" oddPip=").append(armShade.getOddPip());
		}
		sb.append(" marketMove=").append(marketMove);
		return formatCommon(sb).toString();
	}
}
