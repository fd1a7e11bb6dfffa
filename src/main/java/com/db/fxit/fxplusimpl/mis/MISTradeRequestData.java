package com.db.fxit.fxplusimpl.mis;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.tradingplus.common.domain.MarketSide;

/**
 * Holds all data used for MIS purposes
 *
 */
public class MISTradeRequestData {

	/**
	 * Mutable bean filled through setters. Each field keeps its Java default (null, 0, false or
	 * the zero char) until set, so an unset value looks the same as a real zero.
	 */
	private String userId;
	private String clientId;
	private String ccyPair;
	private char source;
	private String requestRef;
	private long requestTime;
	private double clientSpotPrice;
	private double baseSpotPrice;
	private String quotesetId;
	private long quotesetTimeIn;
	private long quotesetTimeOut;
	/**
	 * The latest-base fields are set apart from baseSpotPrice and quotesetId; nothing here ties
	 * the two groups together.
	 */
	private double latestBaseSpotPrice;
	private String latestBaseQsId;
	private long latestBaseQsTimeIn;
	private long latestBaseQsTimeOut;
	private String product;
	private boolean traded;
	private long tradeTime;
	private long ttlStarted;
	private boolean withinTTL;
	private int positionInCache;
	private String error;
	private String lastUpdatedBy;
	private char buySell;
	private char leftRight;
	private double nearDealtAmount;
	private String nearDate;
	private double farDealtAmount;
	private String farDate;
	private boolean isRFS;
	/**
	 * The qs, js and applet timings below are plain longs stored as given; each stays 0 until its
	 * setter runs.
	 */
	private long qsTimeQueued;
	private long qsTimeCreateStarted;
	private long qsTimeCreated;
	private long jsPriceReceivedTime;
	private long jsPriceDisplayedTime;
	private long jsDataUpdatedTime;
	private long jsTradedTime;
	private long appletPriceReceivedTime;
	private long appletTradeRequestSentTime;
	private long appletCacheUpdateTime;
	private long clientPriceReceivedTimestamp;
	private long clientTradeRequestedTimestamp;
	
	/** Whether the rate is a client rate
	 */
	private boolean isClientRate;

	/** 
	 * Client liquidity before the trade
	 */
	private LiquidityTO clientLiquidityBeforeTrade = new LiquidityTO();
	
	/** 
	 * Server liquidity before the trade
	 */
	private LiquidityTO serverLiquidityBeforeTrade = new LiquidityTO();
	
	/** Market side of the request; must be set before it is read
	 */
	private MarketSide marketSide;
	
	/**
	 * 0 until set.
	 */
	private double spotPipWaiver;
	
	/**
	 * Boxed so it can stay null until a trade id is assigned.
	 */
	private Long tradeId;

	/**
	 * @return the marketSide
	 */
	public MarketSide getMarketSide() {
		// marketSide starts null, so calling this before setMarketSide throws
		// IllegalArgumentException instead of returning null.
		if (this.marketSide == null) throw new IllegalArgumentException("this.marketSide should not be null");
		return marketSide;
	}

	/**
	 * @param marketSide the marketSide to set
	 */
	public void setMarketSide(MarketSide marketSide) {
		// Null is rejected here, so once a side is set the getter never throws.
		if (marketSide == null) throw new IllegalArgumentException("marketSide should not be null");
		this.marketSide = marketSide;
	}

	/**
	 * @return the baseSpotPrice
	 */
	public double getBaseSpotPrice() {
		return baseSpotPrice;
	}
	/**
	 * @return the buySell
	 */
	public char getBuySell() {
		return buySell;
	}
	/**
	 * @return the ccyPair
	 */
	public String getCcyPair() {
		return ccyPair;
	}
	/**
	 * @return the clientId
	 */
	public String getClientId() {
		return clientId;
	}
	/**
	 * @return the clientSpotPrice
	 */
	public double getClientSpotPrice() {
		return clientSpotPrice;
	}
	/**
	 * @return the error
	 */
	public String getError() {
		return error;
	}
	/**
	 * @return the farDate
	 */
	public String getFarDate() {
		return farDate;
	}
	/**
	 * @return the farDealtAmount
	 */
	public double getFarDealtAmount() {
		return farDealtAmount;
	}
	/**
	 * @return the isRFS
	 */
	public boolean isRFS() {
		// The field isRFS is exposed as the bean property "RFS" through isRFS and setRFS.
		return isRFS;
	}
	/**
	 * @return the lastUpdatedBy
	 */
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}
	/**
	 * @return the latestBaseQsId
	 */
	public String getLatestBaseQsId() {
		return latestBaseQsId;
	}
	/**
	 * @return the latestBaseQsTimeIn
	 */
	public long getLatestBaseQsTimeIn() {
		return latestBaseQsTimeIn;
	}
	
	/**
	 * @return the latestBaseQsTimeOut
	 */
	public long getLatestBaseQsTimeOut() {
		return latestBaseQsTimeOut;
	}
	/**
	 * @return the latestBaseSpotPrice
	 */
	public double getLatestBaseSpotPrice() {
		return latestBaseSpotPrice;
	}
	/**
	 * @return the leftRight
	 */
	public char getLeftRight() {
		return leftRight;
	}
	
	/**
	 * @return the nearDate
	 */
	public String getNearDate() {
		return nearDate;
	}
	
	/**
	 * @return the nearDealtAmount
	 */
	public double getNearDealtAmount() {
		return nearDealtAmount;
	}
	/**
	 * @return the positionInCache
	 */
	public int getPositionInCache() {
		return positionInCache;
	}
	/**
	 * @return the product
	 */
	public String getProduct() {
		return product;
	}
	/**
	 * @return the quotesetId
	 */
	public String getQuotesetId() {
		return quotesetId;
	}
	/**
	 * @return the quotesetTimeIn
	 */
	public long getQuotesetTimeIn() {
		return quotesetTimeIn;
	}
	/**
	 * @return the quotesetTimeOut
	 */
	public long getQuotesetTimeOut() {
		return quotesetTimeOut;
	}
	/**
	 * @return the requestRef
	 */
	public String getRequestRef() {
		return requestRef;
	}
	/**
	 * @return the requestTime
	 */
	public long getRequestTime() {
		return requestTime;
	}
	/**
	 * @return the source
	 */
	public char getSource() {
		return source;
	}
	/**
	 * @return the traded
	 */
	public boolean isTraded() {
		return traded;
	}
	/**
	 * @return the tradeTime
	 */
	public long getTradeTime() {
		return tradeTime;
	}
	/**
	 * @return the ttlStarted
	 */
	public long getTtlStarted() {
		return ttlStarted;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @return the withinTTL
	 */
	public boolean isWithinTTL() {
		return withinTTL;
	}
	/**
	 * @return the qsTimeQueued
	 */
	public long getQsTimeQueued() {
		return qsTimeQueued;
	}
	/**
	 * @return the qsTimeCreateStarted
	 */
	public long getQsTimeCreateStarted() {
		return qsTimeCreateStarted;
	}
	/**
	 * @return the qsTimeCreated
	 */
	public long getQsTimeCreated() {
		return qsTimeCreated;
	}
	/**
	 * @return the jsPriceReceivedTime
	 */
	public long getJsPriceReceivedTime() {
		return jsPriceReceivedTime;
	}
	/**
	 * @return the jsPriceDisplayedTime
	 */
	public long getJsPriceDisplayedTime() {
		return jsPriceDisplayedTime;
	}
	/**
	 * @return the jsDataUpdatedTime
	 */
	public long getJsDataUpdatedTime() {
		return jsDataUpdatedTime;
	}
	/**
	 * @return the jsTradedTime
	 */
	public long getJsTradedTime() {
		return jsTradedTime;
	}
	/**
	 * @return the appletPriceReceivedTime
	 */
	public long getAppletPriceReceivedTime() {
		return appletPriceReceivedTime;
	}
	/**
	 * @return the appletTradeRequestSentTime
	 */
	public long getAppletTradeRequestSentTime() {
		return appletTradeRequestSentTime;
	}
	/**
	 * @return the appletCacheUpdateTime
	 */
	public long getAppletCacheUpdateTime() {
		return appletCacheUpdateTime;
	}
	/**
	 * @param baseSpotPrice the baseSpotPrice to set
	 */
	public void setBaseSpotPrice(double baseSpotPrice) {
		this.baseSpotPrice = baseSpotPrice;
	}
	/**
	 * @param buySell the buySell to set
	 */
	public void setBuySell(char buySell) {
		this.buySell = buySell;
	}
	/**
	 * @param ccyPair the ccyPair to set
	 */
	public void setCcyPair(String ccyPair) {
		this.ccyPair = ccyPair;
	}
	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	/**
	 * @param clientSpotPrice the clientSpotPrice to set
	 */
	public void setClientSpotPrice(double clientSpotPrice) {
		this.clientSpotPrice = clientSpotPrice;
	}
	/**
	 * @param error the error to set
	 */
	public void setError(String error) {
		// Null is accepted, to mean no error.
		this.error = error;
	}
	/**
	 * @param farDate the farDate to set
	 */
	public void setFarDate(String farDate) {
		this.farDate = farDate;
	}
	/**
	 * @param farDealtAmount the farDealtAmount to set
	 */
	public void setFarDealtAmount(double farDealtAmount) {
		this.farDealtAmount = farDealtAmount;
	}
	/**
	 * @param isRFS the isRFS to set
	 */
	public void setRFS(boolean isRFS) {
		this.isRFS = isRFS;
	}
	/**
	 * @param lastUpdatedBy the lastUpdatedBy to set
	 */
	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	/**
	 * @param latestBaseQsId the latestBaseQsId to set
	 */
	public void setLatestBaseQsId(String latestBaseQsId) {
		this.latestBaseQsId = latestBaseQsId;
	}
	/**
	 * @param latestBaseQsTimeIn the latestBaseQsTimeIn to set
	 */
	public void setLatestBaseQsTimeIn(long latestBaseQsTimeIn) {
		this.latestBaseQsTimeIn = latestBaseQsTimeIn;
	}
	
	/**
	 * @param latestBaseQsTimeOut the latestBaseQsTimeOut to set
	 */
	public void setLatestBaseQsTimeOut(long latestBaseQsTimeOut) {
		this.latestBaseQsTimeOut = latestBaseQsTimeOut;
	}
	/**
	 * @param latestBaseSpotPrice the latestBaseSpotPrice to set
	 */
	public void setLatestBaseSpotPrice(double latestBaseSpotPrice) {
		this.latestBaseSpotPrice = latestBaseSpotPrice;
	}
	/**
	 * @param leftRight the leftRight to set
	 */
	public void setLeftRight(char leftRight) {
		this.leftRight = leftRight;
	}
	/**
	 * @param nearDate the nearDate to set
	 */
	public void setNearDate(String nearDate) {
		this.nearDate = nearDate;
	}
	
	/**
	 * @param nearDealtAmount the nearDealtAmount to set
	 */
	public void setNearDealtAmount(double nearDealtAmount) {
		this.nearDealtAmount = nearDealtAmount;
	}
	/**
	 * @param positionInCache the positionInCache to set
	 */
	public void setPositionInCache(int positionInCache) {
		// No range check; any int, including negative, is stored.
		this.positionInCache = positionInCache;
	}
	/**
	 * @param product the product to set
	 */
	public void setProduct(String product) {
		this.product = product;
	}
	/**
	 * @param quotesetId the quotesetId to set
	 */
	public void setQuotesetId(String quotesetId) {
		this.quotesetId = quotesetId;
	}
	/**
	 * @param quotesetTimeIn the quotesetTimeIn to set
	 */
	public void setQuotesetTimeIn(long quotesetTimeIn) {
		this.quotesetTimeIn = quotesetTimeIn;
	}
	/**
	 * @param quotesetTimeOut the quotesetTimeOut to set
	 */
	public void setQuotesetTimeOut(long quotesetTimeOut) {
		this.quotesetTimeOut = quotesetTimeOut;
	}
	/**
	 * @param requestRef the requestRef to set
	 */
	public void setRequestRef(String requestRef) {
		this.requestRef = requestRef;
	}
	/**
	 * @param requestTime the requestTime to set
	 */
	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}
	/**
	 * @param source the source to set
	 */
	public void setSource(char source) {
		// Any char is accepted.
		this.source = source;
	}
	/**
	 * @param traded the traded to set
	 */
	public void setTraded(boolean traded) {
		// traded and tradeTime are set independently; neither setter updates the other.
		this.traded = traded;
	}
	/**
	 * @param tradeTime the tradeTime to set
	 */
	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}
	/**
	 * @param ttlStarted the ttlStarted to set
	 */
	public void setTtlStarted(long ttlStarted) {
		this.ttlStarted = ttlStarted;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @param withinTTL the withinTTL to set
	 */
	public void setWithinTTL(boolean withinTTL) {
		// withinTTL is stored as given and is not derived from ttlStarted.
		this.withinTTL = withinTTL;
	}
	/**
	 * @param qsTimeQueued the qsTimeQueued to set
	 */
	public void setQsTimeQueued(long qsTimeQueued) {
		this.qsTimeQueued = qsTimeQueued;
	}
	/**
	 * @param qsTimeCreateStarted the qsTimeCreateStarted to set
	 */
	public void setQsTimeCreateStarted(long qsTimeCreateStarted) {
		this.qsTimeCreateStarted = qsTimeCreateStarted;
	}
	/**
	 * @param qsTimeCreated the qsTimeCreated to set
	 */
	public void setQsTimeCreated(long qsTimeCreated) {
		this.qsTimeCreated = qsTimeCreated;
	}
	/**
	 * @param jsPriceReceivedTime the jsPriceReceivedTime to set
	 */
	public void setJsPriceReceivedTime(long jsPriceReceivedTime) {
		this.jsPriceReceivedTime = jsPriceReceivedTime;
	}
	/**
	 * @param jsPriceDisplayedTime the jsPriceDisplayedTime to set
	 */
	public void setJsPriceDisplayedTime(long jsPriceDisplayedTime) {
		this.jsPriceDisplayedTime = jsPriceDisplayedTime;
	}
	/**
	 * @param jsDataUpdatedTime the jsDataUpdatedTime to set
	 */
	public void setJsDataUpdatedTime(long jsDataUpdatedTime) {
		this.jsDataUpdatedTime = jsDataUpdatedTime;
	}
	/**
	 * @param jsTradedTime the jsTradedTime to set
	 */
	public void setJsTradedTime(long jsTradedTime) {
		this.jsTradedTime = jsTradedTime;
	}
	/**
	 * @param appletPriceReceivedTime the appletPriceReceivedTime to set
	 */
	public void setAppletPriceReceivedTime(long appletPriceReceivedTime) {
		this.appletPriceReceivedTime = appletPriceReceivedTime;
	}
	/**
	 * @param appletTradeRequestSentTime the appletTradeRequestSentTime to set
	 */
	public void setAppletTradeRequestSentTime(long appletTradeRequestSentTime) {
		this.appletTradeRequestSentTime = appletTradeRequestSentTime;
	}
	/**
	 * @param appletCacheUpdateTime the appletCacheUpdateTime to set
	 */
	public void setAppletCacheUpdateTime(long appletCacheUpdateTime) {
		this.appletCacheUpdateTime = appletCacheUpdateTime;
	}

	/**
	 * Stored as given; 0 until set.
	 */
	public long getClientPriceReceivedTimestamp() {
		return this.clientPriceReceivedTimestamp;
	}

	public void setClientPriceReceivedTimestamp(long clientPriceReceivedTimestamp) {
		this.clientPriceReceivedTimestamp = clientPriceReceivedTimestamp;
	}

	/**
	 * Stored as given; 0 until set.
	 */
	public long getClientTradeRequestedTimestamp() {
		return this.clientTradeRequestedTimestamp;
	}

	public void setClientTradeRequestedTimestamp( long clientTradeRequestedTimestamp) {
		this.clientTradeRequestedTimestamp = clientTradeRequestedTimestamp;
	}

	/**
	 * @return the isClientRate
	 */
	public boolean isClientRate() {
		// The field isClientRate is exposed as the bean property "clientRate".
		return this.isClientRate;
	}

	/**
	 * @param isClientRate the isClientRate to set
	 */
	public void setClientRate(boolean isClientRate) {
		this.isClientRate = isClientRate;
	}

	/**
	 * @return the clientLiquidityBeforeTrade
	 */
	public LiquidityTO getClientLiquidityBeforeTrade() {
		// The field starts as an empty LiquidityTO and the setter rejects null, so this returns
		// that initial instance until it is replaced.
		if (this.clientLiquidityBeforeTrade == null) throw new IllegalArgumentException("clientLiquidityBeforeTrade should not be null");
		return this.clientLiquidityBeforeTrade;
	}

	/**
	 * @param clientLiquidityBeforeTrade the clientLiquidityBeforeTrade to set
	 */
	public void setClientLiquidityBeforeTrade(
			LiquidityTO clientLiquidityBeforeTrade) {
		// This replaces the whole object. A null argument throws IllegalArgumentException and
		// leaves the current object in place.
		if (clientLiquidityBeforeTrade == null) throw new IllegalArgumentException("clientLiquidityBeforeTrade should not be null");
		this.clientLiquidityBeforeTrade = clientLiquidityBeforeTrade;
	}

	/**
	 * @return the serverLiquidityBeforeTrade
	 */
	public LiquidityTO getServerLiquidityBeforeTrade() {
		// The same rule as the client liquidity getter applies: the field starts as an empty
		// LiquidityTO, and null is never stored.
		if (this.serverLiquidityBeforeTrade == null) throw new IllegalArgumentException("serverLiquidityBeforeTrade should not be null");
		return this.serverLiquidityBeforeTrade;
	}

	/**
	 * @param serverLiquidityBeforeTrade the serverLiquidityBeforeTrade to set
	 */
	public void setServerLiquidityBeforeTrade(
			LiquidityTO serverLiquidityBeforeTrade) {
		// A null argument throws IllegalArgumentException and keeps the current object.
		if (serverLiquidityBeforeTrade == null) throw new IllegalArgumentException("serverLiquidityBeforeTrade should not be null");
		this.serverLiquidityBeforeTrade = serverLiquidityBeforeTrade;
	}

	/**
	 * @return Returns the spotPipWaiver.
	 */
	public double getSpotPipWaiver() {
		return this.spotPipWaiver;
	}

	/**
	 * @param spotPipWaiver
	 *            The waiver to set.
	 */
	public void setSpotPipWaiver(double spotPipWaiver) {
		// No range check; any double, including negative or NaN, is stored.
		this.spotPipWaiver = spotPipWaiver;
	}

	/**
	 * @return Returns the tradeId.
	 */
	public Long getTradeId() {
		// Returns null until setTradeId has been given a value.
		return this.tradeId;
	}

	/**
	 * @param tradeId
	 *            The tradeId to set.
	 */
	public void setTradeId(Long tradeId) {
		// Null is accepted here, unlike the market side and liquidity setters.
		this.tradeId = tradeId;
	}
}
