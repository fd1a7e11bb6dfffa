package com.db.fxit.fxplusimpl.entitylite;

import com.db.fxplus.entitylite.TradeLegLite;
import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.localisation.ResourceBundleManager;
import com.db.tradingplus.common.util.Format;
import com.db.tradingplus.common.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Default implementation of a TradeLite object used by FX+
 */
public class DefaultTradeLite implements TradeLite {

  private static final long serialVersionUID = 1L;

  /** Indicates if this trade was generated from a serverclient stream, if not then its from a single client. */
  private boolean isServerView;

  /** TradeId for the trade. */
  private String tradeId;

  /** The product class for the trade. e.g. SPOT, OUTRIGHT, SWAP */
  private String productClass;

  /**
   * The CCY pair for the trade.
   * If the ccyPair is EUR/USD then the LHS of the ccy pair is affected if tradedLHSCcy() == true
   * @see DefaultTradeLite#tradedLHSCcy
   */
  private String ccyPair;

  /** The user name of the client or client stream name */
  private String clientName;

  /** Unique id of the client. */
  private String clientId;

  /** The short code for the client or client stream */
  private String clientShortCode;

  /** The name of the server counterparty for the trade. */
  private String serverCounterpartyName;

  /** The users id for the trade. */
  private String dealerUserId;

  /** Was the trade stp or with a dealer. */
  private char tradeWith;

  /** Is the trade riskrouted. */
  private boolean isRiskRouted;

  /** The trade date as a String */
  private String tradeDate;

  /** The trade time in milliseconds */
  private long tradeTime;

  /** Trade state, with 'W' mapped to booked and 'A' mapped to cancelled */
  private char state;

  /** The spot rate for the trade. */
  private double spotRate;

  /** The tick size for the spot legs rate. */
  private int spotTickSize;

  /** The tick size for the forward legs rate. */
  private int fwdTickSize;

  /** Max number of decimals to show for a spot leg. */
  private int spotDecimals;

  /** Max number of decimals to show for a fwd leg. */
  private int fwdDecimals;

  /** Is the filled value on the left or right hand side. L,R */
  private char leftRight;

  /** Array of TradeLegLites that represents the trade. The trade may have one or two TradeLegLites. */
  private TradeLegLite[] legs;

  /** Max number of decimals to show for a ccy1 amount. */
  private int ccy1AmountDecimals;

  /** Max number of decimals to show for a ccy2 amount. */
  private int ccy2AmountDecimals;

  /** Trade action. */
  private char tradeAction;

  /** Trade buySell: B,S */
  private char buySell;

  /** Parent order of a trade. */
  private String parentId;

  /** Child order of a trade. */
  private String childId;

  /** Source of a trade. */
  private char source;

  /** Order leg id of a trade. */
  private String orderLegId;

  /** Client type of the trade. */
  private String clientType;

  /** NDF Date of the trade. */
  private String ndfDate;

  /** Request reference of the trade. */
  private String requestRef;

  /** Delivery instructions for this trade */
  private String deliveryInstruction;

  /** Value of marketplace order remaining amount */
  private long marketplaceOrderRemainingAmount;

  /** Value of marketplace order amount */
  private long marketplaceOrderAmount;

  /** Trade state as originally supplied, before any mapping. */
  private char state53;

  /**
   * Whether the client order that produced this trade is a RFS one
   */
  private boolean isRfs;

  /**
   * Constructs a DefaultTradeLite object.
   *
   * @param isServerView Indicates if this trade was generated from a serverclient
   *                     stream, if not then its from a single client.
   * @param tradeId The TradeId for the trade.
   * @param productClass The product class for the trade. e.g. SPOT, OUTRIGHT, SWAP
   * @param ccyPair The CCY pair for the trade.
   *                If the ccyPair is EUR/USD then the LHS of the ccy pair is
   *                affected if tradedLHSCcy() == true
   *                @see DefaultTradeLite#tradedLHSCcy
   * @param clientName The user name of the client or client stream name
   * @param clientShortCode The short code for the client or client stream
   * @param serverCounterpartyName  The name of the server counterparty for the trade.
   * @param dealerUserId The users id for the trade.
   * @param tradeWith Was the trade stp or with a dealer.
   * @param isRiskRouted Is the trade riskrouted.
   * @param tradeDate The trade date as a String
   * @param tradeTime The trade time as a Date
   * @param state Trade state
   * @param spotRate The spot rate for the trade.
   * @param spotTickSize The tick size for the spot legs rate.
   * @param fwdTickSize The tick size for the forward legs rate.
   * @param spotDecimals Max number of decimals to show for a spot leg.
   * @param fwdDecimals Max number of decimals to show for a fwd leg.
   * @param leftRight Is the filled value on the left or right hand side. L,R
   * @param legs Array of TradeLegLites that represents the trade.
   *             The trade may have one or two TradeLegLites.
   * @param ccy1AmountDecimals Max number of decimals to show for a ccy1 amount.
   * @param ccy2AmountDecimals Max number of decimals to show for a ccy2 amount.
   * @param tradeAction Trade action.
   * @param buySell Trade buySell: B,S
   * @param parentId Parent order of a trade.
   * @param childId Child order of a trade.
   * @param source Source of a trade.
   * @param orderLegId Order leg id of a trade.
   * @param clientType Client type of the trade.
   * @param ndfDate NDF Date of the trade.
   * @param requestRef Request reference of the trade.
   * @param deliveryInstruction Delivery instructions for this trade.
   * @param isRfs Whether the client order that produced this trade is a RFS one.
   */
  public DefaultTradeLite (boolean isServerView, String tradeId, String productClass, String ccyPair,
                           String clientName, String clientShortCode, String serverCounterpartyName,
                           String dealerUserId, char tradeWith, boolean isRiskRouted, String tradeDate,
                           Date tradeTime, char state, double spotRate, int spotTickSize, int fwdTickSize,
                           int spotDecimals, int fwdDecimals, char leftRight, TradeLegLite[] legs, int ccy1AmountDecimals,
                           int ccy2AmountDecimals, char tradeAction, char buySell, String parentId, String childId,
                           char source, String orderLegId, String clientId, String clientType, String ndfDate, String requestRef,
                           String deliveryInstruction, long marketplaceOrderRemainingAmount, long marketplaceOrderAmount, boolean isRfs) {

    this.isServerView            = isServerView;
    this.tradeId                 = tradeId;
    this.productClass            = productClass;
    this.ccyPair                 = ccyPair;
    this.clientName              = clientName;
    this.clientId                = clientId;
    this.clientShortCode         = clientShortCode;
    this.serverCounterpartyName  = serverCounterpartyName;
    this.dealerUserId            = dealerUserId;
    this.tradeWith               = tradeWith;
    this.isRiskRouted            = isRiskRouted;
    this.tradeDate               = tradeDate;
    // A null tradeTime throws NullPointerException here. Only the millisecond value is kept, so
    // later changes to the caller's Date do not reach this trade. getTradeTime hands out a fresh
    // Date on each call.
    this.tradeTime               = tradeTime.getTime();
    // Raw 'W' is stored as booked and 'A' as cancelled, so isBooked and isCancelled are true for
    // them. Every other code, unknown ones included, is kept unchanged.
    if (state == 'W') {
      this.state                 = 'B';
    }
    else if (state == 'A') {
      this.state                 = 'C';
    }
    else {
      this.state                 = state;
    }
    // The unmapped code is kept alongside. getTradeState, the localised text, getRowState and
    // createReverseTradeLite all read it rather than the mapped one.
    this.state53                 = state;
    this.spotRate                = spotRate;
    this.spotTickSize            = spotTickSize;
    this.fwdTickSize             = fwdTickSize;
    this.spotDecimals            = spotDecimals;
    this.fwdDecimals             = fwdDecimals;
    this.leftRight               = leftRight;
    // The array is kept by reference, not copied. getLegs returns this same array, so callers that
    // replace its elements change this trade.
    this.legs                    = legs;
    this.ccy1AmountDecimals      = ccy1AmountDecimals;
    this.ccy2AmountDecimals      = ccy2AmountDecimals;
    this.tradeAction             = tradeAction;
    this.buySell                 = buySell;
    this.parentId                = parentId;
    this.childId                 = childId;
    this.source                  = source;
    this.orderLegId              = orderLegId;
    this.clientType              = clientType;
    this.ndfDate                 = ndfDate;
    this.requestRef              = requestRef;
    this.deliveryInstruction     = deliveryInstruction;
    this.marketplaceOrderRemainingAmount = marketplaceOrderRemainingAmount;
    this.marketplaceOrderAmount  = marketplaceOrderAmount;
    this.isRfs                   = isRfs;


  }

  /** @see com.db.fxplus.entitylite.TradeLite#isServerView  */
  public boolean isServerView() {

    return isServerView;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#createReverseTradeLite  */
  public TradeLite createReverseTradeLite(TradeLite tl) {

    // Builds from tl, not from this. Passing the raw state lets the constructor redo the 'W'/'A'
    // mapping. The view flag, buy/sell and leg amounts are flipped and every other field is
    // copied; party names swap through the flipped flag in getOurPartyName and getTheirPartyName.
    return new DefaultTradeLite(
      !tl.isServerView(),
      tl.getTradeId(),
      tl.getProductClass(),
      tl.getCcyPair(),
      tl.getClientName(),
      tl.getClientShortCode(),
      tl.getServerCounterpartyName(),
      tl.getDealerUserId(),
      tl.getTradeWith(),
      tl.isRiskRouted(),
      tl.getTradeDate(),
      tl.getTradeTime(),
      tl.getTradeState(),
      tl.getSpotRate(),
      tl.getSpotTickSize(),
      tl.getFwdTickSize(),
      tl.getSpotDecimals(),
      tl.getFwdDecimals(),
      tl.getLeftRight(),
      reverseTradeLegLites(tl.getLegs()),
      tl.getCcy1AmountDecimals(),
      tl.getCcy2AmountDecimals(),
      tl.getTradeAction(),
      reverseBuySell(tl.getBuySell()),
      tl.getParentId(),
      tl.getChildId(),
      tl.getSource(),
      tl.getOrderLegId(),
      tl.getClientId(),
      tl.getClientType(),
      tl.getNDFDate(),
      tl.getRequestRef(),
      tl.getDeliveryInstruction(),
      tl.getMarketplaceOrderRemainingAmount(),
      tl.getMarketplaceOrderAmount(),
      tl.isRfs()
      );

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTradeId  */
  public String getTradeId() {

    return tradeId;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getProductClass  */
  public String getProductClass() {

    return productClass;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getCcyPair  */
  public String getCcyPair() {

    return ccyPair;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getClientName  */
  public String getClientName() {

    return clientName;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getClientId  */
  public String getClientId() {

    return clientId;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getServerCounterpartyName  */
  public String getServerCounterpartyName() {

    return serverCounterpartyName;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getOurPartyName  */
  public String getOurPartyName() {

    // In a server view our side is the server counterparty and the client is theirs; a client view
    // is the opposite.
    return isServerView ? getServerCounterpartyName() : getClientName();

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTheirPartyName  */
  public String getTheirPartyName() {

    return isServerView ? getClientName() : getServerCounterpartyName();

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getDealerUserId  */
  public String getDealerUserId() {

    return dealerUserId;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTradeWith  */
  public char getTradeWith() {

    return tradeWith;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#isRiskRouted  */
  public boolean isRiskRouted() {

    return isRiskRouted;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTradeDate  */
  public String getTradeDate() {

    return tradeDate;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTradeDateGMT  */
  public String getTradeDateGMT() {

    // Make sure the returned date is GMT, so I apply a different time zone
    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);

    // A new formatter per call avoids sharing a SimpleDateFormat across threads. Parsing and
    // formatting use the same zone, so the day is kept. The round trip only normalises the text;
    // for example, a single-digit day comes back padded to two digits.
    format.setTimeZone(Utilities.GMT_TIMEZONE);

    Date date;

    try {

      // Parsing is lenient by default, so an out-of-range day rolls into the next month, and text
      // after a valid date is ignored.
      date = format.parse(tradeDate);

    }
    catch (ParseException pe) {

      // Unparseable text yields an empty string, which leaves the date column width unchanged in
      // updateFieldWidths.
      return "";

    }

    return format.format(date);

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTradeTime  */
  public Date getTradeTime() {

    return new Date(tradeTime);

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTradeState  */
  public char getTradeState() {

    // state53 comes from the same argument as state, so in a constructed trade it is '\0' only
    // when state is too. The result is therefore always the raw code, e.g. 'W' rather than 'B'.
    if (state53 != '\0') {
      return state53;
    }

    return state;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTradeStateAsString  */
  public String getTradeStateAsString() {

    String ret = null;

    // Checks use the mapped state, so raw 'W' reads BOOKED here while the localised text shows
    // awaiting aggregation. Any code without a predicate gives an empty string.
    if (isUnconfirmed()) {

      ret = "UNCONFIRMED";

    }
    else if (isPending()) {

      ret = "PENDING";

    }
    else if (isBooked()) {

      ret = "BOOKED";

    }
    else if (isCancelled()) {

      ret = "CANCELLED";

    }
    else if (isModified()) {

      ret = "MODIFIED";

    }
    else if (isFailed()) {

      ret = "FAILED";

    }
    else {

      ret = "";

    }

    return ret;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#isFailed  */
  public boolean isFailed() {

    return ('F' == state);

  }

  /** @see com.db.fxplus.entitylite.TradeLite#isUnconfirmed  */
  public boolean isUnconfirmed() {

    return ('U' == state);

  }

  /** @see com.db.fxplus.entitylite.TradeLite#isPending  */
  public boolean isPending() {

    return ('P' == state);

  }

  /** @see com.db.fxplus.entitylite.TradeLite#isBooked  */
  public boolean isBooked() {

    return ('B' == state);

  }

  /** @see com.db.fxplus.entitylite.TradeLite#isCancelled  */
  public boolean isCancelled() {

    return ('C' == state);

  }

  /** @see com.db.fxplus.entitylite.TradeLite#isModified  */
  public boolean isModified() {

    return ('M' == state);

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getSpotRate  */
  public double getSpotRate() {

    return spotRate;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getFwdPoints  */
  public double getFwdPoints() {

    // productClass must be non-null. A SWAP needs at least two legs or legs[1] throws. Its points
    // are far rate minus near rate, divided by the tick value: if getTickValue returned 0.0001,
    // rates 1.1000 and 1.1025 would give 25.
    if (productClass.equals("SWAP")) {

      return (legs[1].getRate() - legs[0].getRate()) / Utilities.getTickValue(fwdTickSize);

    }
    else if (productClass.equals("OUTRIGHT")) {

      // An OUTRIGHT measures its single leg against the stored spot rate.
      return (legs[0].getRate() - getSpotRate()) / Utilities.getTickValue(fwdTickSize);

    }

    // SPOT and any other class have no forward points, and toString prints the NaN as it is.
    return Double.NaN;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getSpotTickSize  */
  public int getSpotTickSize() {

    return spotTickSize;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getFwdTickSize  */
  public int getFwdTickSize() {

    return fwdTickSize;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getSpotDecimals  */
  public int getSpotDecimals() {

    return spotDecimals;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getFwdDecimals  */
  public int getFwdDecimals() {

    return fwdDecimals;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getDecimalsForProduct  */
  public int getDecimalsForProduct() {

    // Every class other than SPOT, unknown ones included, uses the forward decimals.
    return getProductClass().equals("SPOT") ? spotDecimals : fwdDecimals;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getTradeAction  */
  public char getTradeAction() {

    return tradeAction;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getBuySell  */
  public char getBuySell() {

    return buySell;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getParentId  */
  public String getParentId() {

    return parentId;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getChildId  */
  public String getChildId() {

    return childId;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getSource  */
  public char getSource() {

    return this.source;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getOrderLegId  */
  public String getOrderLegId() {

    return this.orderLegId;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getLegs  */
  public TradeLegLite[] getLegs() {

    return legs;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#reverseTrade  */
  public void reverseTrade() {

    // Mutates in place. The legs array is replaced, not edited, so an array obtained from getLegs
    // earlier keeps the old amounts.
    isServerView = !isServerView;

    legs         = reverseTradeLegLites(legs);
    buySell      = reverseBuySell(buySell);

  }

  /**
   * Anything other than 'B' becomes 'B', so reversing twice restores only 'B' and 'S'.
   */
  private char reverseBuySell(char buySell) {

    return (buySell == 'B' ? 'S' : 'B');

  }

  private TradeLegLite[] reverseTradeLegLites(TradeLegLite[] tradeLegLites) {

    // Fresh DefaultTradeLegLite objects are built whatever the input legs' class, so the source
    // legs stay unchanged. Value date, currencies and rate are kept and both amounts negated. A
    // zero amount becomes -0.0, which is not below zero and so still reads as buy. An empty array
    // gives an empty array.
    TradeLegLite[] reversedLegs = new TradeLegLite[tradeLegLites.length];

    for (int i = 0 ; i < tradeLegLites.length ; i++) {

      reversedLegs[i] = new DefaultTradeLegLite(tradeLegLites[i].getValueDate(),
                                                tradeLegLites[i].getCcy1(),
                                                tradeLegLites[i].getCcy1Amount() * -1,
                                                tradeLegLites[i].getCcy2(),
                                                tradeLegLites[i].getCcy2Amount() * -1,
                                                tradeLegLites[i].getRate());

    }

    return reversedLegs;

  }

  public String toString() {

    StringBuffer sb = new StringBuffer(200);

    sb.append("[DefaultTradeLite(");
    sb.append("isServerView=");
    sb.append(isServerView);
    sb.append(",TradeId=");
    sb.append(tradeId);
    sb.append(",Product=");
    sb.append(productClass);
    sb.append(",CcyPair=");
    sb.append(ccyPair);
    sb.append(",ClientName=");
    sb.append(clientName);
    sb.append(",ClientShortCode=");
    sb.append(clientShortCode);
    sb.append(",serverCounterpartyName=");
    sb.append(serverCounterpartyName);
    sb.append(",UserId=");
    sb.append(dealerUserId);
    sb.append(",tradeWith=");
    sb.append(tradeWith);
    sb.append(",isRiskRouted=");
    sb.append(isRiskRouted);
    sb.append(",Left/Right=");
    sb.append(leftRight);
    sb.append(",Buy/Sell=");
    sb.append(buySell);
    sb.append(",ccy1AmountDecimals=");
    sb.append(ccy1AmountDecimals);
    sb.append(",ccy2AmountDecimals=");
    sb.append(ccy2AmountDecimals);
    sb.append(",spotTickSize=");
    sb.append(spotTickSize);
    sb.append(",fwdTickSize=");
    sb.append(fwdTickSize);
    sb.append(",spotDecimals=");
    sb.append(spotDecimals);
    sb.append(",fwdDecimals=");
    sb.append(fwdDecimals);
    sb.append(",spotRate=");
    sb.append(getSpotRate());
    sb.append(",fwdPoints=");
    // getFwdPoints throws for a SWAP with fewer than two legs, so toString does too.
    sb.append(getFwdPoints());
    sb.append(",TradeDate=");
    sb.append(getTradeDate());
    sb.append(",ndfDate=");
    sb.append(getNDFDate());
    sb.append(",TradeTime=");
    sb.append(getTradeTime());
    sb.append(",TradeState=");
    // The mapped state is printed here, not the raw code from getTradeState.
    sb.append(state);
    sb.append(",TradeLegs=");

    // Legs print in reverse order, so a swap's far leg comes first.
    for (int i = legs.length - 1 ; i >= 0 ; i--) {

      sb.append(legs[i].toString());

    }

    sb.append(") extends ");
    sb.append(super.toString());
    sb.append("]");

    return sb.toString();

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getCcy1AmountDecimals  */
  public int getCcy1AmountDecimals() {

    return ccy1AmountDecimals;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getCcy2AmountDecimals  */
  public int getCcy2AmountDecimals() {

    return ccy2AmountDecimals;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getClientShortCode  */
  public String getClientShortCode() {

    return clientShortCode;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#tradedLHSCcy  */
  public boolean tradedLHSCcy() {

    // Only 'L' counts as left-hand. 'R' and any other value mean the right-hand currency was
    // traded.
    if ('L' == leftRight) {

      return true;

    }

    return false;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getSpotLeg  */
  public TradeLegLite getSpotLeg() {

    // Spot and near both use legs[0]. The product class decides which accessor returns it, and the
    // other accessor returns null.
    if (productClass.equals("SPOT")) {

      if (legs.length != 0) {

        return legs[0];

      }

    }

    return null;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getNearLeg  */
  public TradeLegLite getNearLeg() {

    if ((productClass.equals("OUTRIGHT")) || (productClass.equals("SWAP"))) {

      if (legs.length != 0) {

        return legs[0];

      }

    }

    return null;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getFarLeg  */
  public TradeLegLite getFarLeg() {

    // A SWAP with only one leg has no far leg and gets null here.
    if (productClass.equals("SWAP")) {

      if (legs.length > 1) {

        return legs[1];

      }

    }

    return null;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getLeftRight  */
  public char getLeftRight() {

    return leftRight;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getClientType  */
  public String getClientType() {

    return clientType;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getNDFDate  */
  public String getNDFDate() {

    return ndfDate;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getRequestRef  */
  public String getRequestRef() {

    return requestRef;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getDeliveryInstruction  */
  public String getDeliveryInstruction() {

    return this.deliveryInstruction;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#setDeliveryInstruction  */
  public void setDeliveryInstruction(String deliveryInstruction) {

    this.deliveryInstruction = deliveryInstruction;

  }

  /** @see com.db.fxplus.entitylite.TradeLite#updateFieldWidths */
  public void updateFieldWidths(int[] columnWidth) {

    // columnWidth needs at least 14 entries. Widths only grow, each to the longest text seen, and
    // with no legs nothing changes. Trade-level values are re-measured for each leg with the same
    // result. A null trade id, product class, currency pair, value date, party name or dealer id
    // throws NullPointerException.
    TradeLegLite[] tradeLegLites = getLegs();

    for (int j = 0 ; j < tradeLegLites.length ; j++) {

      TradeLegLite leg = tradeLegLites[j];

      String tradeId = getTradeId();

      columnWidth[0] = Math.max(columnWidth[0], tradeId.length());

      //Sell and Buy strings may need a width equal to the largest of the sell and buy string
      //we should therefore make sure the widest of the two are continually measured.
      String ccyOrSellAmount = getLocalisedSellOrBuyStringForAmount(leg.getCcy1Amount());
      columnWidth[1] = Math.max(columnWidth[1], ccyOrSellAmount.length());

      String productClass = getProductClass();
      columnWidth[2] = Math.max(columnWidth[2], productClass.length());

      String ccyPair = getCcyPair();
      columnWidth[3] = Math.max(columnWidth[3], ccyPair.length());

      String valueDate = leg.getValueDate();

      columnWidth[4] = Math.max(columnWidth[4], valueDate.length());

      int ccy1Decimals = getCcy1AmountDecimals();
      String ccy1Amount = Format.formatDouble(leg.getCcy1Amount(), ccy1Decimals);
      // ccy1Amount length does not necessarily equal length of ccy1Decimals - because grouping separators are added.
      columnWidth[5] = Math.max(columnWidth[5], ccy1Amount.length());

      String fxRate;
                        
      double rate = leg.getRate();
      // A zero rate, -0.0 included, is written as "0.0" rather than formatted to the product
      // decimals. getColumnValues and tradeLiteToHeartArray do the same, so this width matches the
      // text they show.
      if (rate == 0.0) {
          fxRate = "0.0";
      } else {
          fxRate = Format.formatDouble(rate, getDecimalsForProduct());
      }
        int length = fxRate.length();
      columnWidth[6] = Math.max(columnWidth[6], length);

      String ccy2Amount = Format.formatDouble(leg.getCcy2Amount(), getCcy2AmountDecimals());

      columnWidth[7] = Math.max(columnWidth[7], ccy2Amount.length());

      String counterPartyName = getTheirPartyName();

      columnWidth[8] = Math.max(columnWidth[8], counterPartyName.length());

      String date = getTradeDateGMT();

      columnWidth[9] = Math.max(columnWidth[9], date.length());

      String time = Utilities.formatDate(getTradeTime(), "HH:mm");

      columnWidth[10] = Math.max(columnWidth[10], time.length());

      String dealerUserId = getDealerUserId();

      columnWidth[11] = Math.max(columnWidth[11], dealerUserId.length());

      String tradeState = getLocalisedTradeStateString();

      // widen column long enough to hold text of tradestate.
      columnWidth[12] = Math.max(columnWidth[12], tradeState.length());

      int stringLength = 1;

      // last column is always at least one character wide
      columnWidth[13] = Math.max(columnWidth[13], stringLength);

    }

  }

  /**
   * Returns localised string for the state of the trade.
   *
   * @return localised string for the state of the trade.
   */
  public final String getLocalisedTradeStateString() {

    // This switches on the raw code, so 'W' has its own text. Raw 'A' has no case and falls to the
    // unknown-type message, even though isCancelled is true for it.
    switch (getTradeState()) {

      case 'U':
        return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.unconfirmed");
      case 'P':
        return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.pending");
      case 'B':
        return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.booked");
      case 'F':
        return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.failed");
      case 'C':
        return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.cancelled");
      case 'M':
        return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.modified");
      case 'W':
        return ResourceBundleManager.getInstance().getValue(ProductType.FX, "tradeBlotter.trade.state.awaiting.aggregation");
      default:
        return ResourceBundleManager.getInstance().getMessage(ProductType.FX, "tradeBlotter.trade.state.message.unknownType", new Character[] {new Character(getTradeState())});

    }

  }

  /** @see com.db.fxplus.entitylite.TradeLite#tradeLiteToHeartArray  */
  public String[] tradeLiteToHeartArray(int legIndex) {

    // A legIndex outside the legs array throws ArrayIndexOutOfBoundsException. The nine entries
    // come in fixed order, and the rate follows the same zero rule as the column values.
    TradeLegLite tradeLegLite = getLegs()[legIndex];

    String[] ret = {getClientShortCode(), getServerCounterpartyName(), tradeLegLite.getValueDate(), getLocalisedSellOrBuyStringForAmount(tradeLegLite.getCcy1Amount()), getProductClass(), getCcyPair(), Format.formatDouble(tradeLegLite.getCcy1Amount(), getCcy1AmountDecimals()), ( tradeLegLite.getRate() != 0.0 ? Format.formatDouble(tradeLegLite.getRate(), getDecimalsForProduct()) : "0.0" ),
        getTradeId(),
    };

    return ret;

  }

  /** Determine whether the given value is to be sold or bought. */
  public String getLocalisedSellOrBuyStringForAmount(double amount) {

    // Negative is sell; zero, -0.0 and NaN all read as buy.
    return (amount < 0) ? ResourceBundleManager.getInstance().getValue(ProductType.FX, "general.sell") : ResourceBundleManager.getInstance().getValue(ProductType.FX, "general.buy");

  }

  /** @see com.db.fxplus.entitylite.TradeLite#getColumnValues  */
  public Hashtable[] getColumnValues(String displayType) {
    // One table is built per leg, in leg order, so a trade with no legs gives an empty array.
    Hashtable[] h = new Hashtable[getLegs().length];
    int totalLegs = getLegs().length;

    for (int i = 0; i < totalLegs; i++) {
        TradeLegLite leg = getLegs()[i];

        // Hashtable rejects null values, so a null trade id, value date, client id, dealer id or
        // party name throws NullPointerException here instead of producing a row.
        Hashtable hTable = new Hashtable();
        hTable.put("tradeId", getTradeId());
        hTable.put("buySell", getLocalisedSellOrBuyStringForAmount(leg.getCcy1Amount()));
        hTable.put("riskRouted", isRiskRouted() ? "Y" : "N");
        hTable.put("productClass", getProductClass());
        hTable.put("ccyPair", getCcyPair());
        hTable.put("valueDate", leg.getValueDate());
        hTable.put("ccy1Amount", Format.formatDouble(leg.getCcy1Amount(), getCcy1AmountDecimals()));
        double rate = leg.getRate();
        String tradeRate;
        if (rate == 0.0) {
            tradeRate = "0.0";
        }
        else {
            tradeRate = Format.formatDouble(rate, getDecimalsForProduct());
        }
        hTable.put("rate", tradeRate);

        hTable.put("ccy2Amount", Format.formatDouble(leg.getCcy2Amount(), getCcy2AmountDecimals()));
        hTable.put("counterPartyName", getTheirPartyName());
        hTable.put("tradeDateGMT", getTradeDateGMT());
        hTable.put("tradeTime", Utilities.formatDate(getTradeTime(), "HH:mm") + " GMT");
        hTable.put("dealerUserId", getDealerUserId());
        hTable.put("tradeState", getLocalisedTradeStateString());
        hTable.put("clientId",getClientId());

        h[i] = hTable;
    }

    return h;
}

  /** @see com.db.fxplus.entitylite.TradeLite#getRowState  */
    public String getRowState() {
        // Uses the raw code, so 'W' and 'A' give an empty string here, though
        // getTradeStateAsString reports them as BOOKED and CANCELLED.
        switch (getTradeState()) {
            case 'U':
                return "UNCONFIRMED";

            case 'B':
                return "BOOKED";

            case 'M':
                return "MODIFIED";

            case 'C':
                return "CANCELLED";

            case 'F':
                return "FAILED";

            case 'P':
                return "PENDING";

            default:
                return "";
        }
    }

  /** @see com.db.fxplus.entitylite.TradeLite#getRowAttributes  */
  public Hashtable getRowAttributes(String displayType) {

    Hashtable hTable = new Hashtable();
    // Hashtable rejects a null value, so a trade without an id throws here.
    hTable.put("RETVAL", getTradeId());

    return hTable;

  }

  public long getMarketplaceOrderRemainingAmount() {

    return marketplaceOrderRemainingAmount;

  }

  public long getMarketplaceOrderAmount() {

    return marketplaceOrderAmount;

  }

  public boolean isRfs() {
    return isRfs;
  }

  public void setRfs(boolean isRfs) {
    this.isRfs = isRfs;
  }

}
