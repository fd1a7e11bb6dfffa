/*
 * Holds the spot-price view of a trade: maturity, trader and client prices and routing, with no
 * amounts or buy/sell side. The quote constructors read the spot leg of an outright or swap quote
 * and choose bid or ask by the trade's hit side. They fall back to "PARENT" routing on request.
 * The currency pair is read from the shared Trade.
 */
package com.db.fxit.fxplusimpl.coreserver.trading;

import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.coreserver.trading.TradePriceLeg;
import com.db.fxplus.pricing.quote.OutrightQuote;
import com.db.fxplus.pricing.quote.SwapQuote;

import java.util.Date;

public class DefaultTradePriceLeg implements TradePriceLeg {
	
	private static final long serialVersionUID = 1L;
	
	private Trade trade;
	private Date maturityDate;
	private double traderPrice;
	private double clientPrice;
	private String routingInfo;
	
	
	/**
	 * Stores values as given; the date object is kept by reference, unlike the quote constructors,
	 * which copy it.
	 */
	public DefaultTradePriceLeg(Trade trade, Date maturityDate, double traderPrice, double clientPrice, String routingInfo) {
		
		this.trade = trade;
		this.maturityDate = maturityDate;
		this.traderPrice = traderPrice;
		this.clientPrice = clientPrice;
		this.routingInfo = routingInfo;
	}

	public DefaultTradePriceLeg(Trade trade, OutrightQuote traderQuote, OutrightQuote clientQuote, boolean defaultToParent) {
		
		this.trade = trade;
		this.maturityDate = new Date(clientQuote.getSpotLeg().getMaturityDate().getTime());
		
		// Both prices come from the same side, bid when the trade's bid side was hit, so trader
		// and client prices stay comparable.
		this.traderPrice = trade.isBidSideHit() ? traderQuote.getBidSideSpotPrice() : traderQuote.getAskSideSpotPrice();
		this.clientPrice = trade.isBidSideHit() ? clientQuote.getBidSideSpotPrice() : clientQuote.getAskSideSpotPrice();
		this.routingInfo = clientQuote.getSpotLeg().getRoutingInfo();
		
		setRoutingInfo(defaultToParent);
	}

	/**
	 * Only the swap's spot leg is read; its far leg plays no part in this price leg.
	 */
	public DefaultTradePriceLeg(Trade trade, SwapQuote traderQuote, SwapQuote clientQuote, boolean defaultToParent) {
		
		this.trade = trade;
		this.maturityDate = new Date(clientQuote.getSpotLeg().getMaturityDate().getTime());
		
		this.traderPrice = trade.isBidSideHit() ? traderQuote.getBidSideSpotPrice() : traderQuote.getAskSideSpotPrice();
		this.clientPrice = trade.isBidSideHit() ? clientQuote.getBidSideSpotPrice() : clientQuote.getAskSideSpotPrice();
		this.routingInfo = clientQuote.getSpotLeg().getRoutingInfo();
		
		setRoutingInfo(defaultToParent);
	}

	@Override
	public Trade getTrade() {
		return trade;
	}

	@Override
	public String getCcyPair() {
		return trade.getCcyPair();
	}

	@Override
	public Date getMaturityDate() {
		return maturityDate;
	}

	@Override
	public double getTraderPrice() {
		return traderPrice;
	}

	@Override
	public double getClientPrice() {
		return clientPrice;
	}

	@Override
	public String getRoutingInfo() {
		return routingInfo;
	}

	/**
	 * Replaces only a null routing value; any non-null value, including an empty string, is kept
	 * even when defaultToParent is true.
	 */
	private void setRoutingInfo(boolean defaultToParent) {
		
		if (this.routingInfo == null && defaultToParent) {
			this.routingInfo = "PARENT";
		}
	}
}
