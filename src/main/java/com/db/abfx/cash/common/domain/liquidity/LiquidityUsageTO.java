package com.db.abfx.cash.common.domain.liquidity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Transfer object of the liquidity a client has used. Its callers only move it over the wire,
 * so it carries no fields yet: both forms write and read nothing.
 */
public class LiquidityUsageTO implements Externalizable {

	private static final long serialVersionUID = 1L;

	public void writeExternal(ObjectOutput out) throws IOException {
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	}
}
