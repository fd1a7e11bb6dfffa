package com.db.abfx.cash.common.service.fwdpricer;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Utilities;

import java.util.Date;

/**
 * Prices the outright leg of a valid price from the forward quote set it carries: the points of
 * the leg's tenor (or of its value date) as trader swap points in rate units (points times the
 * forward tick), the points leg's maturity as value date, the dealer, area and portfolio of the
 * points leg's routing ("local.reflex.dealer.area.portfolio"). Without such a forward the price
 * is invalid; an untradable side of the forward makes that side untradable.
 */
public class DefaultFwdPricer implements FwdPricer {

	public void price(Price price) {
		PriceLeg leg = price.getOutrightLeg();
		if (!price.isValid() || leg == null) {
			return;
		}
		QuoteSet quoteSet = price.getQuoteSet();
		FwdQuote fwd = leg.isTenorSpecified() ? quoteSet.getFwdByTenor(leg.getTenor())
				: quoteSet.getFwdByMaturityDate(leg.getValueDate().getDate().getTime());
		PointsLeg points = fwd == null ? null : fwd.getPointsLeg();
		if (points == null || Double.isNaN(points.getBidPoints()) || Double.isNaN(points.getAskPoints())) {
			price.setValid(false);
			price.setInvalidityReason("No forward points for " + (leg.isTenorSpecified() ? leg.getTenor() : "" + leg.getValueDate()));
			return;
		}
		int tickSize = price.getFwdTickSize();
		if (tickSize == 0 && quoteSet.getCcyPairData() != null) {
			tickSize = quoteSet.getCcyPairData().getForwardPointsTickSize();
			price.setFwdTickSize(tickSize);
			price.setFwdPointsDecimals(quoteSet.getCcyPairData().getForwardPointsDecimals());
		}
		double tick = Utilities.getTickValue(tickSize);
		leg.setUnroundedTraderSwapPoints(points.getBidPoints() * tick, MarketSide.BID);
		leg.setUnroundedTraderSwapPoints(points.getAskPoints() * tick, MarketSide.ASK);
		leg.setTraderSwapPoints(points.getBidPoints() * tick, MarketSide.BID);
		leg.setTraderSwapPoints(points.getAskPoints() * tick, MarketSide.ASK);
		leg.setValueDate(FinDate.forGmtDate(new Date(points.getMaturityDate().getTime())));
		String[] routing = points.getRoutingInfo() == null ? new String[0] : points.getRoutingInfo().split("\\.");
		if (routing.length == 5) {
			leg.setReflexDealer(routing[2]);
			leg.setArea(routing[3]);
			leg.setPortfolio(routing[4]);
		}
		price.setFwdQuoteSetId(quoteSet.getId());
		price.setTradable(price.isTradable(MarketSide.BID) && points.isBidTradable(), MarketSide.BID);
		price.setTradable(price.isTradable(MarketSide.ASK) && points.isAskTradable(), MarketSide.ASK);
	}
}
