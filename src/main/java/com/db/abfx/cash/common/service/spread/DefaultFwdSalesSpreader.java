package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.fxplus.pricing.spread.PriceRounding;
import com.db.fxplus.pricing.spread.SalesSpread;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Utilities;

/**
 * Adds the sales spread of the client's spread group to the swap points of the outright leg of
 * a valid price: the group's spread of the leg's tenor widens the points (symmetric, rounded to
 * the group's FWD decimals, within the maximum spread) and the widening, back in rate units,
 * becomes the sales swap points markup. A tenor the group does not spread makes the price
 * invalid.
 */
public class DefaultFwdSalesSpreader implements FwdSalesSpreader {

	public void applyFwdSalesSpread(Price price) {
		PriceLeg leg = price.getOutrightLeg();
		SpreadGroup group = leg == null ? null : DefaultSpotSalesSpreader.findSpreadGroup(price);
		if (group == null) {
			return;
		}
		SalesSpread spread = DefaultSpotSalesSpreader.findSalesSpread(price, group, leg.getTenor());
		if (spread == null) {
			return;
		}
		PriceRounding rounding = group.getPriceRounding(price.getCcyPair().getCode(), "FWD");
		int decimals = rounding == null ? price.getFwdPointsDecimals() : rounding.getDecimals();
		double tick = Utilities.getTickValue(price.getFwdTickSize());
		double bid = leg.getTraderSwapPoints(MarketSide.BID) / tick;
		double ask = leg.getTraderSwapPoints(MarketSide.ASK) / tick;
		double[] spreaded;
		try {
			spreaded = spread.getSpreadedPrice(bid, ask, 0, decimals, true, true);
		} catch (Exception e) {
			DefaultSpotSalesSpreader.invalidate(price, "Forward sales spread failed: " + e.getMessage());
			return;
		}
		price.setFwdPointsDecimals(decimals);
		leg.setSalesSwapPointsMarkup((bid - spreaded[0]) * tick, MarketSide.BID);
		leg.setSalesSwapPointsMarkup((spreaded[1] - ask) * tick, MarketSide.ASK);
	}
}
