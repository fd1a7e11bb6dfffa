package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * How the sales production credit of a trade is counted: against a price quoted with the
 * client side known (one-way pricing) or against a two-way price.
 */
public class ProductionCredit extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final ProductionCredit SIDE_KNOWN_PRODUCTION_CREDIT = new ProductionCredit("SIDE_KNOWN_PRODUCTION_CREDIT", 0);
	public static final ProductionCredit TWO_WAY_PRODUCTION_CREDIT = new ProductionCredit("TWO_WAY_PRODUCTION_CREDIT", 1);

	private ProductionCredit(String name, int ordinal) {
		super(values, name, ordinal);
	}

	public static ProductionCredit valueOf(String name) {
		return (ProductionCredit) get(values, name);
	}

	/**
	 * A copy read from a stream is replaced by the constant, so == comparisons hold.
	 */
	private Object readResolve() {
		return get(values, getName());
	}
}
