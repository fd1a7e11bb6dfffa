/*
 * Holds one price as a plain mutable bean filled in by setters, with no checks between fields.
 * Most getters return what was stored, but getSpotDecimals and the overridden-rate methods derive
 * their results from other fields. Per-side state lives in two-element arrays addressed through
 * PriceLeg.index, so BID uses slot 0 and every other side uses slot 1. A client rate override is
 * stored per side and split back into spot and swap points through the outright leg's sales swap
 * points.
 */
package com.db.abfx.cash.common.domain;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * A price of one product (spot, outright or swap) for one client, or a core price with no
 * client. It holds the legs, the rate components and forward quote set it was priced from, the
 * ids of those components, display settings and per-side tradability and client rate overrides.
 */
public class Price {

	private CcyPair ccyPair;
	private Ccy amountCcy;
	private ClientPK clientPK;
	private boolean valid;
	/**
	 * Read only by toString, and only while the price is invalid; setValid(true) leaves the old
	 * reason in place.
	 */
	private String invalidityReason;
	/**
	 * When true, toString prints core instead of the client key, which can then stay null.
	 */
	private boolean corePrice;
	private Product product;

	/**
	 * Any leg can stay null; the only leg read inside this class is the outright leg, in
	 * getOverriddenSwapPoints.
	 */
	private PriceLeg spotLeg;
	private PriceLeg outrightLeg;
	private PriceLeg nearSwapLeg;
	private PriceLeg farSwapLeg;

	private RateComponents rateComponents;
	private QuoteSet quoteSet;
	/**
	 * Set apart from rateComponents and quoteSet, and nothing here keeps them in step;
	 * PriceComponentsIdsFactory reads these three to build a PriceComponentsIds.
	 */
	private String spotRateId;
	private String shadeId;
	private String fwdQuoteSetId;
	/**
	 * Stored as given; no method of this class reads them.
	 */
	private long clientPriceReceivedTimestamp;
	private long clientTradeRequestedTimestamp;

	/**
	 * Display settings copied in by the caller; only the three decimal counts and wlcSpreadApplied
	 * are combined here, in getSpotDecimals.
	 */
	private double reflexSpotRounding;
	private int spotTicksize;
	private int traderSpotDecimals;
	private int salesExtraDecimals;
	private boolean wlcSpreadApplied;
	private int wlcExtraDecimals;
	private int fwdTickSize;
	private int fwdPointsDecimals;

	/**
	 * Slot 0 is the bid and slot 1 the ask; Java's defaults leave every side untradable, not
	 * overridden and at rate 0.0 until set.
	 */
	private boolean[] tradable = new boolean[2];
	private boolean[] rateOverridden = new boolean[2];
	private double[] overriddenClientRate = new double[2];
	/**
	 * Separate from rateOverridden: setting a client rate override leaves this flag as it was.
	 */
	private boolean markupOverridden;

	/**
	 * Stored and returned as given; nothing in this class reads them.
	 */
	private SpotLiquidity spotLiquidity;
	private FwdLiquidity fwdLiquidity;

	public CcyPair getCcyPair() {
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair) {
		this.ccyPair = ccyPair;
	}

	public Ccy getAmountCcy() {
		return amountCcy;
	}

	public void setAmountCcy(Ccy amountCcy) {
		this.amountCcy = amountCcy;
	}

	public ClientPK getClientPK() {
		return clientPK;
	}

	public void setClientPK(ClientPK clientPK) {
		this.clientPK = clientPK;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getInvalidityReason() {
		return invalidityReason;
	}

	public void setInvalidityReason(String invalidityReason) {
		this.invalidityReason = invalidityReason;
	}

	public boolean isCorePrice() {
		return corePrice;
	}

	public void setCorePrice(boolean corePrice) {
		this.corePrice = corePrice;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public PriceLeg getSpotLeg() {
		return spotLeg;
	}

	public void setSpotLeg(PriceLeg spotLeg) {
		this.spotLeg = spotLeg;
	}

	public PriceLeg getOutrightLeg() {
		return outrightLeg;
	}

	public void setOutrightLeg(PriceLeg outrightLeg) {
		this.outrightLeg = outrightLeg;
	}

	public PriceLeg getNearSwapLeg() {
		return nearSwapLeg;
	}

	public void setNearSwapLeg(PriceLeg nearSwapLeg) {
		this.nearSwapLeg = nearSwapLeg;
	}

	public PriceLeg getFarSwapLeg() {
		return farSwapLeg;
	}

	public void setFarSwapLeg(PriceLeg farSwapLeg) {
		this.farSwapLeg = farSwapLeg;
	}

	public RateComponents getRateComponents() {
		return rateComponents;
	}

	public void setRateComponents(RateComponents rateComponents) {
		this.rateComponents = rateComponents;
	}

	/**
	 * The forward quote set the forward legs are priced from.
	 */
	public void setQuoteSet(QuoteSet quoteSet) {
		this.quoteSet = quoteSet;
	}

	public QuoteSet getQuoteSet() {
		return quoteSet;
	}

	public String getSpotRateId() {
		return spotRateId;
	}

	public void setSpotRateId(String spotRateId) {
		this.spotRateId = spotRateId;
	}

	public String getShadeId() {
		return shadeId;
	}

	public void setShadeId(String shadeId) {
		this.shadeId = shadeId;
	}

	public String getFwdQuoteSetId() {
		return fwdQuoteSetId;
	}

	public void setFwdQuoteSetId(String fwdQuoteSetId) {
		this.fwdQuoteSetId = fwdQuoteSetId;
	}

	public long getClientPriceReceivedTimestamp() {
		return clientPriceReceivedTimestamp;
	}

	public void setClientPriceReceivedTimestamp(long clientPriceReceivedTimestamp) {
		this.clientPriceReceivedTimestamp = clientPriceReceivedTimestamp;
	}

	public long getClientTradeRequestedTimestamp() {
		return clientTradeRequestedTimestamp;
	}

	public void setClientTradeRequestedTimestamp(long clientTradeRequestedTimestamp) {
		this.clientTradeRequestedTimestamp = clientTradeRequestedTimestamp;
	}

	public double getReflexSpotRounding() {
		return reflexSpotRounding;
	}

	public void setReflexSpotRounding(double reflexSpotRounding) {
		this.reflexSpotRounding = reflexSpotRounding;
	}

	public int getSpotTicksize() {
		return spotTicksize;
	}

	public void setSpotTicksize(int spotTicksize) {
		this.spotTicksize = spotTicksize;
	}

	public int getTraderSpotDecimals() {
		return traderSpotDecimals;
	}

	public void setTraderSpotDecimals(int traderSpotDecimals) {
		this.traderSpotDecimals = traderSpotDecimals;
	}

	public int getSalesExtraDecimals() {
		return salesExtraDecimals;
	}

	public void setSalesExtraDecimals(int salesExtraDecimals) {
		this.salesExtraDecimals = salesExtraDecimals;
	}

	public boolean isWlcSpreadApplied() {
		return wlcSpreadApplied;
	}

	public void setWlcSpreadApplied(boolean wlcSpreadApplied) {
		this.wlcSpreadApplied = wlcSpreadApplied;
	}

	public int getWlcExtraDecimals() {
		return wlcExtraDecimals;
	}

	public void setWlcExtraDecimals(int wlcExtraDecimals) {
		this.wlcExtraDecimals = wlcExtraDecimals;
	}

	/**
	 * Client spot decimals: the trader decimals plus the sales extra decimals, plus the WLC extra
	 * decimals when the WLC spread is applied.
	 */
	public int getSpotDecimals() {
		// For example, trader 4, sales extra 1 and WLC extra 1 give 6 with the WLC spread applied
		// and 5 without it.
		return traderSpotDecimals + salesExtraDecimals + (wlcSpreadApplied ? wlcExtraDecimals : 0);
	}

	public int getFwdTickSize() {
		return fwdTickSize;
	}

	public void setFwdTickSize(int fwdTickSize) {
		this.fwdTickSize = fwdTickSize;
	}

	public int getFwdPointsDecimals() {
		return fwdPointsDecimals;
	}

	public void setFwdPointsDecimals(int fwdPointsDecimals) {
		this.fwdPointsDecimals = fwdPointsDecimals;
	}

	public boolean isTradable(MarketSide side) {
		// Sides are not checked: any side other than BID reads the ask slot.
		return tradable[PriceLeg.index(side)];
	}

	public void setTradable(boolean isTradable, MarketSide side) {
		tradable[PriceLeg.index(side)] = isTradable;
	}

	/**
	 * No method clears the flag, so once a side has been overridden it stays overridden for the
	 * life of this object.
	 */
	public boolean isRateOverridden(MarketSide side) {
		return rateOverridden[PriceLeg.index(side)];
	}

	public double getOverriddenClientRate(MarketSide side) {
		// A side never overridden returns 0.0, so callers should check isRateOverridden first.
		return overriddenClientRate[PriceLeg.index(side)];
	}

	/**
	 * Overrides the client rate of one side (the outright rate for outrights) and marks that side
	 * overridden.
	 */
	public void setOverriddenClientRate(double rate, MarketSide side) {
		// Rate and flag share one slot index, so each side's pair stays together.
		overriddenClientRate[PriceLeg.index(side)] = rate;
		rateOverridden[PriceLeg.index(side)] = true;
	}

	/**
	 * The swap points part of an overridden outright rate: the outright leg's sales points are
	 * kept, so the override moves the spot part. 0 without an outright leg.
	 */
	public double getOverriddenSwapPoints(MarketSide side) {
		return outrightLeg == null ? 0 : outrightLeg.getSalesSwapPoints(side);
	}

	/**
	 * The spot part of an overridden rate: the overridden client rate less the swap points part.
	 */
	public double getOverriddenSpotRate(MarketSide side) {
		// Example: an overridden ask of 1.1050 with outright ask sales swap points of 0.0020 gives
		// 1.1030; without an outright leg the spot is the override itself.
		return getOverriddenClientRate(side) - getOverriddenSwapPoints(side);
	}

	public boolean isMarkupOverridden() {
		return markupOverridden;
	}

	public void setMarkupOverridden(boolean markupOverridden) {
		this.markupOverridden = markupOverridden;
	}

	public SpotLiquidity getSpotLiquidity() {
		return spotLiquidity;
	}

	public void setSpotLiquidity(SpotLiquidity spotLiquidity) {
		this.spotLiquidity = spotLiquidity;
	}

	public FwdLiquidity getFwdLiquidity() {
		return fwdLiquidity;
	}

	public void setFwdLiquidity(FwdLiquidity fwdLiquidity) {
		this.fwdLiquidity = fwdLiquidity;
	}

	public String toString() {
		// The reason is shown only when invalid, so an invalid price with no reason prints (null),
		// and a client price with no key prints client=null.
		return new StringBuffer("Price[").append(ccyPair).append(' ').append(product)
				.append(corePrice ? " core" : " client=" + clientPK).append(" valid=").append(valid)
				.append(valid ? "" : " (" + invalidityReason + ")").append(']').toString();
	}
}
