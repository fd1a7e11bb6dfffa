package com.db.abfx.cash.common.domain.order;

import java.io.Serializable;

/**
 * A location orders can be placed at, as listed to the order entry screens.
 */
public class OrderLocation implements Serializable {

	private static final long serialVersionUID = 1L;
}
