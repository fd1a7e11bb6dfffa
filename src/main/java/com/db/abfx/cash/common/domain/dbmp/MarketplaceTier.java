package com.db.abfx.cash.common.domain.dbmp;

import java.io.Serializable;

/**
 * A marketplace tier, grouping clients by the liquidity they may see, as listed by the static data command.
 */
public class MarketplaceTier implements Serializable {

	private static final long serialVersionUID = 1L;
}
