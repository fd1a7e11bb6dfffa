package com.db.abfx.cash.common.service.spotpricer;

import com.db.abfx.cash.common.domain.BaseSpotRate;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.RateComponents;
import com.db.reflex.messages.rates.ReflexSpotPrice;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Utilities;

/**
 * Prices the spot of a valid price from its rate components: the Reflex bid and ask moved by the
 * shade (in pips), rounded out to the trader spot decimals, valued on the price config's spot
 * date, tradable as the Reflex price. An outright leg gets the same trader spot. A crossed
 * result makes the price invalid.
 */
public class DefaultSpotPricer implements SpotPricer {

	public void price(Price price) {
		if (!price.isValid()) {
			return;
		}
		RateComponents components = price.getRateComponents();
		BaseSpotRate rate = components.getBaseSpotRate();
		ReflexSpotPrice reflexPrice = rate.getReflexSpotPrice();
		double shade = components.getShade() == null ? 0
				: components.getShade().getShade() * Utilities.getTickValue(price.getSpotTicksize());
		double bid = reflexPrice.getBid() + shade;
		double ask = reflexPrice.getAsk() + shade;
		price.setSpotRateId(rate.getUniqueId());
		price.setShadeId(components.getShade() == null ? null : components.getShade().getUniqueId());
		price.setTradable(reflexPrice.isTradeable(), MarketSide.BID);
		price.setTradable(reflexPrice.isTradeable(), MarketSide.ASK);
		setSpot(price.getSpotLeg(), price, bid, ask);
		if (price.getOutrightLeg() != null) {
			setSpot(price.getOutrightLeg(), price, bid, ask);
		}
		if (price.getSpotLeg().getTraderSpot(MarketSide.BID) > price.getSpotLeg().getTraderSpot(MarketSide.ASK)) {
			price.setValid(false);
			price.setInvalidityReason("Spot rate crossed for " + price.getCcyPair());
		}
	}

	private static void setSpot(PriceLeg leg, Price price, double bid, double ask) {
		int decimals = price.getTraderSpotDecimals();
		leg.setUnroundedTraderSpot(bid, MarketSide.BID);
		leg.setUnroundedTraderSpot(ask, MarketSide.ASK);
		leg.setTraderSpot(Utilities.roundDown(bid, decimals), MarketSide.BID);
		leg.setTraderSpot(Utilities.roundUp(ask, decimals), MarketSide.ASK);
		if (leg == price.getSpotLeg()) {
			leg.setTenor("SPOT");
			leg.setValueDate(price.getRateComponents().getPriceConfig().getSpotDate());
		}
	}
}
