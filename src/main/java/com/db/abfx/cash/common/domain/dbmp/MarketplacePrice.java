package com.db.abfx.cash.common.domain.dbmp;

import com.db.tradingplus.common.domain.CcyPair;

import java.util.Arrays;

/**
 * Market data of one pair from the marketplace: the changed levels of the bid and ask stacks, or,
 * when best dealt, the rates last dealt on each side (first level of each side).
 */
public class MarketplacePrice {

	private CcyPair ccyPair;
	private final boolean bestDealt;
	private final MarketplacePriceLevel[] bidLevels;
	private final MarketplacePriceLevel[] askLevels;

	public MarketplacePrice(boolean bestDealt, MarketplacePriceLevel[] bidLevels, MarketplacePriceLevel[] askLevels) {
		this.bestDealt = bestDealt;
		this.bidLevels = bidLevels;
		this.askLevels = askLevels;
	}

	public CcyPair getCcyPair() {
		return ccyPair;
	}

	/**
	 * The pair travels beside the body, so it is set after parsing.
	 */
	public void setCcyPair(CcyPair ccyPair) {
		this.ccyPair = ccyPair;
	}

	public boolean isBestDealt() {
		return bestDealt;
	}

	public MarketplacePriceLevel[] getBidLevels() {
		return bidLevels;
	}

	public MarketplacePriceLevel[] getAskLevels() {
		return askLevels;
	}

	public String toString() {
		return "MarketplacePrice[" + ccyPair + (bestDealt ? " best dealt" : "") + " bid="
				+ Arrays.asList(bidLevels) + " ask=" + Arrays.asList(askLevels) + "]";
	}
}
