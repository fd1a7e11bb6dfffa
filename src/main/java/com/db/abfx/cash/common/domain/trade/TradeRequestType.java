package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * The trade request types. The names are the strings of
 * com.db.fxplus.coreserver.trading.TradeRequestType; the ordinal is the one-byte wire code.
 */
public class TradeRequestType extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final TradeRequestType BROKER = new TradeRequestType("BROKER_TRADE_REQUEST_TYPE", 0);
	public static final TradeRequestType CLIENT = new TradeRequestType("CLIENT_TRADE_REQUEST_TYPE", 1);
	public static final TradeRequestType SALES = new TradeRequestType("SALES_TRADE_REQUEST_TYPE", 2);
	public static final TradeRequestType PROPRIETARY = new TradeRequestType("PROPRIETARY_TRADE_REQUEST_TYPE", 3);
	public static final TradeRequestType CLIENT_AWAITING_AGGREGATION = new TradeRequestType("CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE", 4);
	public static final TradeRequestType FAST_ORDER = new TradeRequestType("FAST_ORDER_TRADE_REQUEST_TYPE", 5);
	public static final TradeRequestType UPLOAD = new TradeRequestType("UPLOAD", 6);

	private TradeRequestType(String name, int ordinal) {
		super(values, name, ordinal);
	}

	public static TradeRequestType valueOf(String name) {
		return (TradeRequestType) get(values, name);
	}

	public static TradeRequestType valueOf(byte ordinal) {
		return (TradeRequestType) get(values, ordinal);
	}

	/**
	 * A copy read from a stream is replaced by the constant, so == comparisons hold.
	 */
	private Object readResolve() {
		return get(values, getName());
	}
}
