package com.db.abfx.cash.common.domain.dbmp;

import java.io.Serializable;

/**
 * A marketplace price group, which sees its own order book, as listed by the static data command.
 */
public class MarketplaceGroup implements Serializable {

	private static final long serialVersionUID = 1L;
}
