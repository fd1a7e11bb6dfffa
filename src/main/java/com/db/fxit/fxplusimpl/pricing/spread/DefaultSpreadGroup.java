package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxit.fxplusimpl.pricing.DefaultProductTenors;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An implementation of a spread group.
 */
public class DefaultSpreadGroup implements com.db.fxplus.pricing.spread.SpreadGroup, java.lang.Cloneable, java.io.Serializable {
  /**
   * One shared tier "A" covering 0 to Long.MAX_VALUE. getAmountTier returns it for every pair and
   * amount, and getSalesSpreadTenors(ccyPair) looks up tier "A" to match.
   */
  private static final com.db.fxplus.pricing.spread.AmountTier amountTier = new DefaultAmountTier("A", 0L, Long.MAX_VALUE);

  protected static final String SPOT_CHANNEL = "/spot";

  protected static final String FWD_CHANNEL = "/fwd";

  protected String spreadGroupId;

  protected String serverId;

  protected String spotPriceChannel;

  protected String forwardPriceChannel;

  protected String spotSpreadMethod;

  protected String fwdSpreadMethod;

  protected boolean ignoreTradableFlag;

  protected Hashtable salesSpread;

  protected Hashtable salesSpreadTenors;

  protected Hashtable priceRounding;

  protected Hashtable amountTierSet;

  protected Hashtable ccyPairToProductTenorsMap;

  protected Hashtable autoTradableLimit;

  protected Hashtable autoTradableLimitTenors;

/**
 * Default constructor.
 * @param spreadGroupId the spread group id.
 * @param serverId the external price server id.
 * @param spotSpreadMethod the spread method defined for spot.
 * @param fwdSpreadMethod the spread method defined for forward prices.
 * @param ignoreTradableFlag the ignore tradable flag.
 */
  public DefaultSpreadGroup(String spreadGroupId, String serverId, String spotSpreadMethod, String fwdSpreadMethod,
    boolean ignoreTradableFlag) {
    this.spreadGroupId = spreadGroupId;
    this.serverId = serverId;
    // Channel names are fixed here from serverId and spreadGroupId. There are no setters, so a
    // different id needs a new instance.
    spotPriceChannel = com.db.tradingplus.common.comms.realm.ChannelNameFactory.createSGSpotChannel(serverId, spreadGroupId);
    forwardPriceChannel = com.db.tradingplus.common.comms.realm.ChannelNameFactory.createSGFwdChannel(serverId, spreadGroupId);
    this.spotSpreadMethod = spotSpreadMethod;
    this.fwdSpreadMethod = fwdSpreadMethod;
    this.ignoreTradableFlag = ignoreTradableFlag;
    salesSpread = new Hashtable();
    salesSpreadTenors = new Hashtable();
    priceRounding = new Hashtable();
    amountTierSet = new Hashtable();
    ccyPairToProductTenorsMap = new Hashtable();
    autoTradableLimit = new Hashtable();
    autoTradableLimitTenors = new Hashtable();
  }

/**
 * Constructor initialized with all the required readonly data.
 */
  public DefaultSpreadGroup(String spreadGroupId, String serverId, String spotSpreadMethod, String fwdSpreadMethod,
    boolean ignoreTradableFlag,
    Hashtable salesSpread, Hashtable salesSpreadTenors, Hashtable priceRounding, Hashtable amountTierSet,
    Hashtable autoTradableLimit, Hashtable autoTradableLimitTenors) {
    this.spreadGroupId = spreadGroupId;
    this.serverId = serverId;
    spotPriceChannel = com.db.tradingplus.common.comms.realm.ChannelNameFactory.createSGSpotChannel(serverId, spreadGroupId);
    forwardPriceChannel = com.db.tradingplus.common.comms.realm.ChannelNameFactory.createSGFwdChannel(serverId, spreadGroupId);
    this.spotSpreadMethod = spotSpreadMethod;
    this.fwdSpreadMethod = fwdSpreadMethod;
    this.ignoreTradableFlag = ignoreTradableFlag;
    // The given tables are kept by reference, not copied, so later _set calls also change the
    // caller's tables.
    this.salesSpread = salesSpread;
    this.salesSpreadTenors = salesSpreadTenors;
    this.priceRounding = priceRounding;
    this.amountTierSet = amountTierSet;
    // Must run after salesSpreadTenors is assigned, because it reads that table to build
    // ccyPairToProductTenorsMap.
    convertSalesSpreadTenorsToProductTenors();
    this.autoTradableLimit = autoTradableLimit;
    this.autoTradableLimitTenors = autoTradableLimitTenors;
  }/**
 * The default implementation builds a product tenor map based on the tenors defined for each currency pair in the
 * SalesSpreadTenors.
 */
  public void convertSalesSpreadTenorsToProductTenors() {
    // The map is rebuilt from scratch on every call, which drops any entry put in earlier. For
    // "NULL_SPREAD" it stays empty, so getProducts returns null for every pair.
    ccyPairToProductTenorsMap = new Hashtable();
    if (!spreadGroupId.equals("NULL_SPREAD")) {
      // Builds one ProductTenors per currency pair. A later entry with the same ccyPair replaces
      // the earlier one in the map.
      for (Enumeration x = salesSpreadTenors.elements(); x.hasMoreElements();) {
        com.db.fxplus.pricing.spread.SalesSpreadTenors ss = (com.db.fxplus.pricing.spread.SalesSpreadTenors)x.nextElement();
        String ccyPair = ss.getCcyPair();
        com.db.fxplus.pricing.ProductTenors productTenors = new com.db.fxit.fxplusimpl.pricing.DefaultProductTenors(ccyPair);
        for (Enumeration tenors = ss.getTenorIdSet().keys(); tenors.hasMoreElements();) {
          String tenor = (String)tenors.nextElement();
          // SPOT only ever becomes a SPOT product, never an outright or a swap.
          if (tenor.equals("SPOT")) {
            productTenors.addProductTenor("SPOT", tenor);
            continue;
          }
          // Any other tenor may give both an outright and a swap. For a pair with 2 spot value
          // days: "1M" gives OUTRIGHT 1M and SWAP 1M, "T" gives OUTRIGHT T and SWAP TN, and "ON"
          // gives only SWAP ON. For a pair with 1 spot value day, "T" and "TN" give nothing.
          addOutrightTenor(productTenors, tenor, ccyPair);
          addSwapTenor(productTenors, tenor, ccyPair);
        }
        ccyPairToProductTenorsMap.put(ccyPair, productTenors);
      }
    }
  }/**
 * Returned the generated tenor map.
 * @return Hashtable the tenor map.
 */
  public Hashtable getCcyPairToProductTenorsMap() {
    return ccyPairToProductTenorsMap;
  }

/**
 * Derives the outright tenors for a particular currency pair.
 * @param productTenors the product tenors collection.
 * @param tenorId the tenor.
 * @param ccyPair the currency pair.
 */
  public void addOutrightTenor(com.db.fxplus.pricing.ProductTenors productTenors, String tenorId, String ccyPair) {
    // ON and TN are swap-only tenors, so they never become outrights.
    if (ignoreOneDaySettlementTenors(ccyPair, tenorId))
      return;
    if (tenorId.equals("ON"))
      return;
    if (tenorId.equals("TN"))
      return;
    productTenors.addProductTenor("OUTRIGHT", tenorId);
  }

/**
 * Derives the swap tenors for a particular currency pair.
 * @param productTenors the product tenors collection.
 * @param tenorId the tenor.
 * @param ccyPair the currency pair.
 */
  public void addSwapTenor(com.db.fxplus.pricing.ProductTenors productTenors, String tenorId, String ccyPair) {
    if (ignoreOneDaySettlementTenors(ccyPair, tenorId))
      return;
    // The short forms O and T are stored under the swap names ON and TN.
    if (tenorId.equals("O") || tenorId.equals("ON")) {
      productTenors.addProductTenor("SWAP", "ON");
    } else if (tenorId.equals("T") || tenorId.equals("TN")) {
      productTenors.addProductTenor("SWAP", "TN");
    } else {
      productTenors.addProductTenor("SWAP", tenorId);
    }
  }/**
 * Checks with the spot value days of the currency pair if the tenors T or TN should be ignored or kept.
 * @param ccyPair the currency pair.
 * @param tenorId the tenor.
 * @return boolean indicating if a product tenor should be ignored.
 */
  private boolean ignoreOneDaySettlementTenors(String ccyPair, String tenorId) {
    // T and TN are dropped from both products only when the pair's spot is one value day out.
    if ((com.db.tradingplus.common.util.Utilities.getSpotValueDays(ccyPair) == 1) &&
      (tenorId.equals("T"))) {
      return true;
    }
    if ((com.db.tradingplus.common.util.Utilities.getSpotValueDays(ccyPair) == 1) &&
      (tenorId.equals("TN"))) {
      return true;
    }
    return false;
  }

/**
 * Copy constructor. Creates a spread group based on the contents of an existing spread group.
 */
  protected DefaultSpreadGroup(String spreadGroupId, com.db.fxplus.pricing.spread.SpreadGroup sg) {
    // Copy with a new id. Channels are derived from the new id, and the tables start empty from
    // the basic constructor before being filled from sg.
    this(spreadGroupId, sg.getServerId(), sg.getSpotSpreadMethod(), sg.getFwdSpreadMethod(), sg.ignoreTradableFlag());
    com.db.fxplus.pricing.spread.SalesSpread s = null;
    com.db.fxplus.pricing.spread.SalesSpreadTenors ss = null;
    com.db.fxplus.pricing.spread.PriceRounding pr = null;
    com.db.fxplus.pricing.spread.AmountTierSet ats = null;
    com.db.fxplus.pricing.spread.AmountTierSet myAts = null;

    for (Enumeration x = sg.getSalesSpread(); x.hasMoreElements();) {
      s = (com.db.fxplus.pricing.spread.SalesSpread)x.nextElement();
      // Each entry is stored under its own getKey(), and the lookup methods below build the same
      // key format. SalesSpread, SalesSpreadTenors, PriceRounding and the limits are shared with
      // sg, not copied.
      salesSpread.put(s.getKey(), s);
    }
    for (Enumeration x = sg.getSalesSpreadTenors(); x.hasMoreElements();) {
      ss = (com.db.fxplus.pricing.spread.SalesSpreadTenors)x.nextElement();
      salesSpreadTenors.put(ss.getKey(), ss);
    }

    for (Enumeration x = sg.getPriceRounding(); x.hasMoreElements();) {
      pr = (com.db.fxplus.pricing.spread.PriceRounding)x.nextElement();
      priceRounding.put(pr.getKey(), pr);
    }

    for (Enumeration x = sg.getAmountTierSet(); x.hasMoreElements();) {
      ats = (com.db.fxplus.pricing.spread.AmountTierSet)x.nextElement();
      // Amount tier sets and product tenors are wrapped in new objects, unlike the other tables.
      myAts = new DefaultAmountTierSet(ats.getCcyPair(), ats);
      amountTierSet.put(myAts.getKey(), myAts);
    }

    com.db.fxplus.pricing.ProductTenors cps = null;
    com.db.fxplus.pricing.ProductTenors myCps = null;

    // Product tenors are copied from sg, not rebuilt from the sales spread tenors.
    for (Enumeration x = sg.getProductTenors(); x.hasMoreElements();) {
      cps = (com.db.fxplus.pricing.ProductTenors)x.nextElement();
      myCps = new DefaultProductTenors(cps.getCcyPair(), cps);
      ccyPairToProductTenorsMap.put(myCps.getKey(), myCps);
    }

    com.db.fxplus.pricing.AutoTradableLimit atl = null;
    for (Enumeration x = sg.getAutoTradableLimit(); x.hasMoreElements();) {
      atl = (com.db.fxplus.pricing.AutoTradableLimit)x.nextElement();
      autoTradableLimit.put(atl.getKey(), atl);
    }
    com.db.fxplus.pricing.AutoTradableLimitTenors atlt = null;
    for (Enumeration x = sg.getAutoTradableLimitTenors(); x.hasMoreElements();) {
      atlt = (com.db.fxplus.pricing.AutoTradableLimitTenors)x.nextElement();
      autoTradableLimitTenors.put(atlt.getKey(), atlt);
    }
  }

/**
 * @return the spot spread method.
 */
  public String getSpotSpreadMethod() {
    return spotSpreadMethod;
  }

/**
 * @return the fwd spread method.
 */
  public String getFwdSpreadMethod() {
    return fwdSpreadMethod;
  }

/**
 * @return boolean the ignoreTradable flag.
 */
  public boolean ignoreTradableFlag() {
    return ignoreTradableFlag;
  }

/**
 * @return String the spread group id.
 */
  public String getSpreadGroupId() {
    return spreadGroupId;
  }

/**
 * @return String the id of the server where prices are to be received.
 */
  public String getServerId() {
    return serverId;
  }

/**
 * @return String the spot price channel associated with the spread group.
 */
  public String getSpotPriceChannel() {
    return spotPriceChannel;
  }

/**
 * @return String the forward price channel associated with the spread group.
 */
  public String getForwardPriceChannel() {
    return forwardPriceChannel;
  }

/**
 * Retrieves a sales spread specific for a ccyPair/tenor/amountTier.
 * @param ccyPair String currency pair id.
 * @param tenorId String tenor id.
 * @param amountTierId String amountTier id
 */
  public com.db.fxplus.pricing.spread.SalesSpread getSalesSpread(String ccyPair, String tenorId, String amountTierId) {
    // The key has the form "ccyPair.tenorId.amountTierId", e.g. "EUR/USD.1M.A". A null argument is
    // appended as "null", which simply finds nothing.
    StringBuffer buf = new StringBuffer(30);
    buf.append(ccyPair).append(".").append(tenorId).append(".").append(amountTierId);
    return (com.db.fxplus.pricing.spread.SalesSpread) salesSpread.get(buf.toString());
  }

/**
 * Retrieves the sales spread tenors specific for a ccyPair/amountTier.
 * @param ccyPair String currency pair id.
 * @param amountTierId String amountTier id
 */
  public com.db.fxplus.pricing.spread.SalesSpreadTenors getSalesSpreadTenors(String ccyPair, String amountTierId) {
    StringBuffer buf = new StringBuffer(30);
    buf.append(ccyPair).append(".").append(amountTierId);
    return (com.db.fxplus.pricing.spread.SalesSpreadTenors) salesSpreadTenors.get(buf.toString());
  }

/**
 * Returns the price rounding conventions for the specified currency pair and price type.
 * @param ccyPair the currency pair in ISO format XXX/YYY.
 * @param priceType SPOT or FWD.
 */
  public com.db.fxplus.pricing.spread.PriceRounding getPriceRounding(String ccyPair, String priceType) {
    // The key has the form "ccyPair.priceType", e.g. "EUR/USD.SPOT". createCcyPairData asks for
    // "SPOT" and "FWD".
    StringBuffer buf = new StringBuffer(30);
    buf.append(ccyPair).append(".").append(priceType);
    return (com.db.fxplus.pricing.spread.PriceRounding) priceRounding.get(buf.toString());
  }

/**
 * Returns the single amount tier that covers every notional amount, whatever the currency pair.
 * @param ccyPair a string representing the currency pair in ISO format XXX/YYY.
 * @param notionalAmount the allocation currency notional amount.
 */
  public com.db.fxplus.pricing.spread.AmountTier getAmountTier(String ccyPair, double notionalAmount) {
    // Both arguments are ignored; the same single tier is always returned.
    return amountTier;
  }

/**
 * Returns the products that are allowed for a given currency pair, as defined by the sales spread.
 * @param ccyPair the currency pair.
 * @return Enumeration of strings with the names of the products, or null if the currency pair is unknown.
 */
  public Enumeration getProducts(String ccyPair) {
    // Null when the pair is unknown, including every pair of a NULL_SPREAD group.
    com.db.fxplus.pricing.ProductTenors productTenors = (com.db.fxplus.pricing.ProductTenors)ccyPairToProductTenorsMap.get(ccyPair);
    if (productTenors != null) {
      return productTenors.getProducts();
    } else {
      return null;
    }
  }

/**
 * Returns all the tenors allowed for the specified product on the specified currency pair.
 * @param ccyPair the currency pair.
 * @param product the product.
 * @return an Enumeration of strings with the tenor identifiers.
 */
  public Enumeration getProductTenors(String ccyPair, String product) {
    com.db.fxplus.pricing.ProductTenors productTenors = (com.db.fxplus.pricing.ProductTenors)ccyPairToProductTenorsMap.get(ccyPair);
    if (productTenors != null) {
      return productTenors.getProductTenors(product);
    } else {
      return null;
    }
  }

/**
 * Retrieves the AutoTradableLimit instance for the specified ccyPair and tenor.
 */
  public com.db.fxplus.pricing.AutoTradableLimit getAutoTradableLimit(String ccyPair, String tenor) {
    StringBuffer buf = new StringBuffer(30);
    buf.append(ccyPair).append(".").append(tenor);
    return (com.db.fxplus.pricing.AutoTradableLimit) autoTradableLimit.get(buf.toString());
  }

/**
 * Retrieves the AutoTradableLimitTenors instance for the specified ccyPair.
 */
  public com.db.fxplus.pricing.AutoTradableLimitTenors getAutoTradableLimitTenors(String ccyPair) {
    // Keyed by ccyPair alone, unlike getAutoTradableLimit, which keys by "ccyPair.tenor".
    return (com.db.fxplus.pricing.AutoTradableLimitTenors)autoTradableLimitTenors.get(ccyPair);
  }

  /**
   * Uses amount tier "A", the id of the only tier getAmountTier returns.
   */
  public com.db.fxplus.pricing.spread.SalesSpreadTenors getSalesSpreadTenors(String ccyPair) {
    return getSalesSpreadTenors(ccyPair, "A");
  }

/**
 * Sets the autoTradableLimit for the specified ccyPair/tenor. This method is just a wrapper to
 * the set structure of the instance.
 */
  public void _setAutoTradableLimit(String ccyPair, String tenor, com.db.fxplus.pricing.AutoTradableLimit limit) {
    StringBuffer buf = new StringBuffer(30);
    buf.append(ccyPair).append(".").append(tenor);
    // Replaces any limit already stored for this key. Hashtable throws NullPointerException for a
    // null limit.
    autoTradableLimit.put(buf.toString(), limit);
  }

  public void _setAutoTradableLimitTenors(String ccyPair, com.db.fxplus.pricing.AutoTradableLimitTenors limit) {
    autoTradableLimitTenors.put(ccyPair, limit);
  }

/**
 * The key is the spread group id.
 */
  public String getKey() {
    return getSpreadGroupId();
  }

  /**
   * Equality and hashCode use the key only. Two groups with the same id are equal whatever their
   * contents, and this compares with any SpreadGroup implementation.
   */
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof com.db.fxplus.pricing.spread.SpreadGroup) {
      return getKey().equals(((com.db.fxplus.pricing.spread.SpreadGroup) obj).getKey());
    } else {
      return false;
    }
  }

  public int hashCode() {
    return getKey().hashCode();
  }

  public Enumeration getSalesSpread() {
    return salesSpread.elements();
  }

  public Enumeration getSalesSpreadTenors() {
    return salesSpreadTenors.elements();
  }

  public Enumeration getPriceRounding() {
    return priceRounding.elements();
  }

  public Enumeration getAmountTierSet() {
    return amountTierSet.elements();
  }

  public Enumeration getProductTenors() {
    return ccyPairToProductTenorsMap.elements();
  }

  public Enumeration getAutoTradableLimit() {
    return autoTradableLimit.elements();
  }

  public Enumeration getAutoTradableLimitTenors() {
    return autoTradableLimitTenors.elements();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(200);
    sb.append("[DefaultSpreadGroup").append("(spreadGroupId=")
        .append(spreadGroupId).append(",serverId=")
        .append(serverId).append(",spotPriceChannel=")
        .append(getSpotPriceChannel()).append(",fwdPriceChannel=")
        .append(getForwardPriceChannel()).append(",spotSpread=")
        .append(getSpotSpreadMethod()).append(",fwdSpread=")
        .append(getFwdSpreadMethod()).append(",ignoreTradableFlag=")
        .append(ignoreTradableFlag()).append(" extends ")
        .append(super.toString()+"]");
    return sb.toString();
  }

  /**
   * Creates a CcyPairData using custom rounding convention.
   * The given CcyPairData is converted in function of the price rounding specified in the spread group for its
   * currency pair; if no rounding is defined, it is returned unchanged.
   */
  public com.db.fxplus.pricing.quote.CcyPairData createCcyPairData(
      com.db.fxplus.pricing.quote.CcyPairData currencyPairData) {
    com.db.fxplus.pricing.quote.CcyPairData ccyPairData = null;
    com.db.fxplus.pricing.spread.PriceRounding priceRounding = getPriceRounding(currencyPairData.getCcyPair(),
        "SPOT");
    com.db.fxplus.pricing.spread.PriceRounding forwardPriceRounding = getPriceRounding(currencyPairData.getCcyPair(),
        "FWD");
    // Spot and forward fall back to the source decimals independently. For example, a SPOT
    // rounding of 4 decimals with source forward decimals of 2 gives 4 and 2. Tick sizes always
    // come from the source.
    int spotDecimals = (priceRounding != null ? priceRounding.getDecimals() :
                        currencyPairData.getSpotPriceDecimals());
    int forwardDecimals = (forwardPriceRounding != null ? forwardPriceRounding.getDecimals() :
                           currencyPairData.getForwardPointsDecimals());
    // When neither rounding is defined, the same instance is returned rather than a new one.
    if (priceRounding != null || forwardPriceRounding != null) {
      ccyPairData = new DefaultCcyPairData(currencyPairData.getCcyPair(), currencyPairData.getSpotTickSize(),
                                             (byte)spotDecimals, currencyPairData.getForwardPointsTickSize(),
                                             (byte)forwardDecimals);
    } else {
      ccyPairData = currencyPairData;
    }
    return ccyPairData;
  }

  /**
   * Lists only pairs present in the product tenor map, not pairs that have only spreads or
   * rounding.
   */
  public Enumeration getCurrencyPairs() {
    return ccyPairToProductTenorsMap.keys();
  }

  public boolean isNullSpread() {
    return spreadGroupId.equals("NULL_SPREAD");
  }

}
