package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * What a trade does. The code is the one-character trade action of the blotters.
 */
public class TradeAction extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final TradeAction NEW = new TradeAction("NEW", 0, 'N');
	public static final TradeAction CANCELLATION = new TradeAction("CANCELLATION", 1, 'C');
	public static final TradeAction MODIFICATION = new TradeAction("MODIFICATION", 2, 'M');
	public static final TradeAction AGGREGATION = new TradeAction("AGGREGATION", 3, 'A');

	private final char code;

	private TradeAction(String name, int ordinal, char code) {
		super(values, name, ordinal);
		this.code = code;
	}

	public char getCode() {
		return code;
	}

	/**
	 * A copy read from a stream is replaced by the constant, so == comparisons hold.
	 */
	private Object readResolve() {
		return get(values, getName());
	}
}
