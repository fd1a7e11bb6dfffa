package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * Where a trade came from. The code is the one-character trade source of the blotters.
 */
public class TradeSource extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final TradeSource CLIENT = new TradeSource("CLIENT", 0, 'C');
	public static final TradeSource DBMP = new TradeSource("DBMP", 1, 'D');
	public static final TradeSource ORDER = new TradeSource("ORDER", 2, 'O');
	public static final TradeSource FAST_ORDER = new TradeSource("FAST_ORDER", 3, 'F');
	public static final TradeSource UPLOAD = new TradeSource("UPLOAD", 4, 'U');

	private final char code;

	private TradeSource(String name, int ordinal, char code) {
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
