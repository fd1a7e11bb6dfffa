package com.db.abfx.cash.server.service.email;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * This status represents the state of a trade affirmation email.
 * 
 * 
 */
public class TradeAffirmationEmailStatus extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants so it already exists when their constructors pass it to Enum.
	 */
	private static final Vector values = new Vector();

	/**
	 * A one-character code kept with each status alongside its name and ordinal.
	 */
	private final char code;

	private TradeAffirmationEmailStatus(final String name, final int ordinal, final char code) {
		super(values, name, ordinal);
		this.code = code;
	}

	public char getCode() {
		return this.code;
	}

	/**
	 * The email was skipped
	 */
	public static final TradeAffirmationEmailStatus SKIPPED = new TradeAffirmationEmailStatus("Pending", 0, 'S');

	/**
	 * The email is waiting to be sent
	 */
	public static final TradeAffirmationEmailStatus PENDING = new TradeAffirmationEmailStatus("Skipped", 1, 'P');

}
