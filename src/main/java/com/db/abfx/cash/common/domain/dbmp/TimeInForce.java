package com.db.abfx.cash.common.domain.dbmp;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * How long a marketplace order stays in the book: a week, or only until it meets the orders
 * there (fill and kill).
 */
public class TimeInForce extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final TimeInForce GOOD_TILL_WEEK = new TimeInForce("GOOD_TILL_WEEK", 0);
	public static final TimeInForce FILL_AND_KILL = new TimeInForce("FILL_AND_KILL", 1);

	private TimeInForce(String name, int ordinal) {
		super(values, name, ordinal);
	}

	public static TimeInForce valueOf(String name) {
		return (TimeInForce) get(values, name);
	}

	/**
	 * A copy read from a stream is replaced by the constant, so == comparisons hold.
	 */
	private Object readResolve() {
		return get(values, getName());
	}
}
