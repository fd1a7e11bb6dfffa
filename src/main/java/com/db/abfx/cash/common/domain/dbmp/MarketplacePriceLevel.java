package com.db.abfx.cash.common.domain.dbmp;

/**
 * One level of the marketplace order book on one side: its position from the top (0 is the best),
 * rate and total amount. An amount of 0 clears the level.
 */
public class MarketplacePriceLevel {

	private final int level;
	private final double rate;
	private final long amount;

	public MarketplacePriceLevel(int level, double rate, long amount) {
		this.level = level;
		this.rate = rate;
		this.amount = amount;
	}

	public int getLevel() {
		return level;
	}

	public double getRate() {
		return rate;
	}

	public long getAmount() {
		return amount;
	}

	public String toString() {
		return level + ":" + amount + "@" + rate;
	}
}
