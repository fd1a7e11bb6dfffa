package com.db.abfx.cash.common.domain;

/**
 * The ids of the rate components a price was made from: spot rate, shade and forward quote set.
 * Two sets of ids are equal when all three ids are.
 */
public class PriceComponentsIds {

	private final String spotRateId;
	private final String shadeId;
	private final String fwdQuoteSetId;

	public PriceComponentsIds(String spotRateId, String shadeId, String fwdQuoteSetId) {
		this.spotRateId = spotRateId;
		this.shadeId = shadeId;
		this.fwdQuoteSetId = fwdQuoteSetId;
	}

	public String getSpotRateId() {
		return spotRateId;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PriceComponentsIds)) {
			return false;
		}
		PriceComponentsIds ids = (PriceComponentsIds) o;
		return same(spotRateId, ids.spotRateId) && same(shadeId, ids.shadeId) && same(fwdQuoteSetId, ids.fwdQuoteSetId);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		return (spotRateId == null ? 0 : spotRateId.hashCode()) * 31 * 31
				+ (shadeId == null ? 0 : shadeId.hashCode()) * 31
				+ (fwdQuoteSetId == null ? 0 : fwdQuoteSetId.hashCode());
	}

	public String toString() {
		return spotRateId + "/" + shadeId + "/" + fwdQuoteSetId;
	}
}
