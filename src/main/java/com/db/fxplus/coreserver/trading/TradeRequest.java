/*
 * Declares the read and write accessors that a trade request exposes. They cover side, product,
 * currency pair, amounts, override prices, order-leg bookkeeping, timing marks, pricing objects,
 * MIS reject data, RFS quote and FBO data, SSP legs and legal entity. It also adds
 * single-character side codes and three request-type strings that reuse the TradeRequestType
 * values.
 */
package com.db.fxplus.coreserver.trading;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.abfx.cash.client.domain.PriceTO;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.abfx.cash.common.domain.trade.FboInstruction;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;

/**
 * An interface for Trade Requests, i.e. orders which users send to the server
 * to be transformed into trade bookings.
 * 
 */
public interface TradeRequest extends Request{
  /**
   * These codes are chars, the same type that getBuySell and getLeftRight return.
   */
  char BUY = 'B';
  char SELL = 'S';
  char LEFT = 'L';
  char RIGHT = 'R';
  /**
   * These are aliases, not new values: CLIENT holds the same string as
   * TradeRequestType.CLIENT_REQUEST_TYPE, so either one can be compared with getTradeRequestType.
   * TradeRequestType.isInternal returns true only for the SALES and PROPRIETARY strings.
   */
  String CLIENT = TradeRequestType.CLIENT_REQUEST_TYPE;
  String SALES = TradeRequestType.SALES_REQUEST_TYPE;
  String PROPRIETARY = TradeRequestType.PROPRIETARY_REQUEST_TYPE;

  char getBuySell();

  boolean isBidSideHit();

  boolean isAskSideHit();

  MarketSide getMarketSide();

  Product getProduct();

  CcyPair getCcyPair();

  char getLeftRight();

  boolean dealtOnLeftSide();

  double getDealtAmount();

  double getFarDealtAmount();

  double getOverrideMarketPrice();

  double getOverrideClientPrice();

  boolean isCheckLiquidity();

  boolean isUpdateLiquidity();

  /**
   * Despite the is prefix, this overload takes the flag to store; the no-argument form below reads
   * it.
   */
  void isPartialsPermitted( boolean partialsPermitted);
  
  boolean isPartialsPermitted();

  /**
   * This follows the same pairing as the partials flag: the overload with a boolean argument
   * stores the value, and the one without an argument reads it.
   */
  void isMultiPartTrade(boolean isMultiPart);
  boolean isMultiPartTrade();
  
  boolean isSplitSwap();
  void setSplitSwap(boolean val);

  boolean isGuaranteedPrice();

  String getOrderLegId();

  void setOrderLegId(String orderLegId);
  
  double getOrderAmount();

  void setOrderAmount(double amount);

  
  double getOrderRemainingAmount();

  void setOrderRemainingAmount(double remAmount);
  
  /**
   * The value held here is a plain string, so it can be compared with the CLIENT, SALES and
   * PROPRIETARY constants above.
   */
  String getTradeRequestType();

  void setTradeRequestType(String tradeRequestType);

  ProductTraded getTradedProduct();

  boolean isProprietary();
  
  boolean isForceBooking();
  public void notifyForceBooking();
  
  /**
   * Client-side timing marks are held as longs, and each has a matching setter below. The Js and
   * Applet groups are separate values.
   */
  public long getJsPriceReceivedTime();
  public long getJsPriceDisplayedTime();
  public long getJsDataUpdatedTime();
  public long getJsTradedTime();
  public long getAppletPriceReceivedTime();
  public long getAppletTradeRequestSentTime();
  public long getAppletCacheUpdateTime();
  public void setJsPriceReceivedTime(long time);
  public void setJsPriceDisplayedTime(long time);
  public void setJsDataUpdatedTime(long time);
  public void setJsTradedTime(long time);
  public void setAppletPriceReceivedTime(long time);
  public void setAppletTradeRequestSentTime(long time);
  public void setAppletCacheUpdateTime(long time);

  void setRealmServer(String realmServer);
  String getRealmServer();

  void setRateType(RateType rateType);
  RateType getRateType();

  void setTimestamp(long timestamp);
  long getTimestamp();
  
  Price getPrice();
  PriceTO getPriceTO();
  QuoteSet getQuoteSet();
  LiquidityTO getLiquidityTO();

  void setPrice(Price price);
  void setPriceTO(PriceTO priceTO);
  void setQuoteSet(QuoteSet quoteSet);
  
  /*
   * MIS-related methods
   */
  void setMISRejectReason(String reason);
  /**
   * MIS data is written through the three setters and read back through the getters.
   * hasMISRejectReason is a boolean query next to getMISRejectReason.
   */
  void setMISWithinTTL(boolean withinTTL);
  void setMISPriceReplacementTime(long misTime);
  boolean hasMISRejectReason();
  String getMISRejectReason();
  boolean getMISWithinTTL();
  long getMISPriceReplacementTime();
  
  /**
   * RFS
   */
  String getClientQuoteId();
  void setClientQuoteId(String clientQuoteId);
  void setFboInstructions(FboInstruction[] fboInstructions);
  FboInstruction[] getFboInstructions();
  
  
 
  public boolean isSsp();	
  public void setSsp(boolean ssp);
  /**
   * SSP requests nest further TradeRequest objects: an array of legs plus one net request, both of
   * the same interface type.
   */
  public TradeRequest[] getSspLegs();
  public void setSspLegs(TradeRequest[] sspLegs);
  public TradeRequest getSspNetTradeRequest();
  public void setSspNetTradeRequest(TradeRequest sspNetTradeRequest);
  public boolean isInterestPricing();
  public void setInterestPricing(boolean inst);
  public int getRungNumber();
  public void setRungNumber(int rungNumber);
  public String getBasePositionId();
  public void setBasePositionId( String positionId );
  public String getQuotedPositionId();
  public void setQuotedPositionId( String positionId );
  public int getNumberOfInterpolatedRungs();
  public void setNumberOfInterpolatedRungs(int numberOfInterpolatedRungs);
  public void setSpotPipWaiver(double spotWaiver);
  public double getSpotPipWaiver();
  
  /** 
   * Allows legal entity to be encoded in trade request
   */
  boolean isLegalEntitySpecified();
  void setLegalEntity( String legalEntity );
  String getLegalEntity();
}
