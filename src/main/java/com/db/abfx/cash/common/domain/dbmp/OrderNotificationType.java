package com.db.abfx.cash.common.domain.dbmp;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

/**
 * The marketplace order notifications, which are also the order states: NONE until the
 * marketplace acknowledges the order, then ACKNOWLEDGED, DEALT on each fill, REJECTED or CANCELLED.
 * WITHDRAWN is set locally on an order cancelled to be resubmitted later.
 */
public class OrderNotificationType extends Enum {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared above the constants, whose constructors add themselves to it.
	 */
	private static final Vector values = new Vector();

	public static final OrderNotificationType NONE = new OrderNotificationType("NONE", 0);
	public static final OrderNotificationType ACKNOWLEDGED = new OrderNotificationType("ACKNOWLEDGED", 1);
	public static final OrderNotificationType DEALT = new OrderNotificationType("DEALT", 2);
	public static final OrderNotificationType REJECTED = new OrderNotificationType("REJECTED", 3);
	public static final OrderNotificationType CANCELLED = new OrderNotificationType("CANCELLED", 4);
	public static final OrderNotificationType WITHDRAWN = new OrderNotificationType("WITHDRAWN", 5);

	private OrderNotificationType(String name, int ordinal) {
		super(values, name, ordinal);
	}

	public static OrderNotificationType valueOf(String name) {
		return (OrderNotificationType) get(values, name);
	}

	/**
	 * A copy read from a stream is replaced by the constant, so == comparisons hold.
	 */
	private Object readResolve() {
		return get(values, getName());
	}
}
