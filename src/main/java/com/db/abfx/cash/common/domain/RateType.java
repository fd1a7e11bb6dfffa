package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * Who supplied the rate a trade request is made at.
 */
public class RateType extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final RateType CLIENT_SUPPLIED = new RateType("CLIENT_SUPPLIED", 0);
	public static final RateType SERVER_SUPPLIED = new RateType("SERVER_SUPPLIED", 1);

	private RateType(String name, int ordinal) {
		super(values, name, ordinal);
	}

	/**
	 * A copy read from a stream is replaced by the constant, so == comparisons hold.
	 */
	private Object readResolve() {
		return get(values, getName());
	}
}
