package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * The products a price or trade can be for. The names are the product class ids of product
 * requests ("SPOT", "OUTRIGHT", "SWAP"); the ordinal is the one-byte wire code.
 */
public class Product extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final Product SPOT = new Product("SPOT", 0);
	public static final Product OUTRIGHT = new Product("OUTRIGHT", 1);
	public static final Product SWAP = new Product("SWAP", 2);

	private Product(String name, int ordinal) {
		super(values, name, ordinal);
	}

	public static Product valueOf(String name) {
		return (Product) get(values, name);
	}

	public static Product valueOf(byte ordinal) {
		return (Product) get(values, ordinal);
	}

	/**
	 * A copy read from a stream is replaced by the constant, so == comparisons hold.
	 */
	private Object readResolve() {
		return get(values, getName());
	}
}
