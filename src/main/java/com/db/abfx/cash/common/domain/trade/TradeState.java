package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * The state of a trade. The code is the one-character trade status of the blotters.
 */
public class TradeState extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final TradeState FAILED = new TradeState("FAILED", 0, 'F');
	public static final TradeState UNCONFIRMED = new TradeState("UNCONFIRMED", 1, 'U');
	public static final TradeState PENDING = new TradeState("PENDING", 2, 'P');
	public static final TradeState BOOKED = new TradeState("BOOKED", 3, 'B');
	public static final TradeState CANCELLED = new TradeState("CANCELLED", 4, 'C');
	public static final TradeState MODIFIED = new TradeState("MODIFIED", 5, 'M');
	public static final TradeState AWAITING_AGGREGATION = new TradeState("AWAITING_AGGREGATION", 6, 'W');
	public static final TradeState AGGREGATED = new TradeState("AGGREGATED", 7, 'A');

	private final char code;

	private TradeState(String name, int ordinal, char code) {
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
