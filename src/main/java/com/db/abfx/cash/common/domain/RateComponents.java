package com.db.abfx.cash.common.domain;

/**
 * The rate components of one pair at one moment: its price config, base spot rate and shade.
 * The components are the repository's own objects, not copies, so a change to one (for example
 * greying out the spot rate) is seen through the repository too.
 */
public class RateComponents {

	private final PriceConfig priceConfig;
	private final BaseSpotRate baseSpotRate;
	private final Shade shade;

	public RateComponents(PriceConfig priceConfig, BaseSpotRate baseSpotRate, Shade shade) {
		this.priceConfig = priceConfig;
		this.baseSpotRate = baseSpotRate;
		this.shade = shade;
	}

	public PriceConfig getPriceConfig() {
		return priceConfig;
	}

	public BaseSpotRate getBaseSpotRate() {
		return baseSpotRate;
	}

	public Shade getShade() {
		return shade;
	}

	/**
	 * The latest time the client received the spot rate or the shade; 0 when it has neither.
	 */
	public long getLatestReceivedByClientTimestamp() {
		long latest = 0;
		if (baseSpotRate != null) {
			latest = baseSpotRate.getReceivedByClientTimestamp();
		}
		if (shade != null && shade.getReceivedByClientTimestamp() > latest) {
			latest = shade.getReceivedByClientTimestamp();
		}
		return latest;
	}
}
