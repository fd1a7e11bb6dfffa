package com.db.abfx.cash.common.domain.trade;

import java.io.Serializable;

/**
 * An instruction booked with an FBO trade, travelling with its trade request.
 */
public class FboInstruction implements Serializable {

	private static final long serialVersionUID = 1L;
}
