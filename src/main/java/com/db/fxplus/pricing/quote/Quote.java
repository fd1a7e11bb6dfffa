package com.db.fxplus.pricing.quote;

import com.db.tradingplus.common.comms.DataExternalizable;

import java.io.Serializable;

/**
 * Common view of spot, forward, outright and swap quotes. Every leftRight argument takes LEFT or
 * RIGHT.
 */
public interface Quote extends Serializable, DataExternalizable {

String SPOT_ID     = "SPOT";
String FWD_ID      = "FWD";
String OUTRIGHT_ID = "OUTRIGHT";
String SWAP_ID     = "SWAP";

/**
 * Aliases of QuoteLeg's characters, so a side taken from a Quote and one taken from a QuoteLeg
 * compare equal.
 */
char   LEFT  = QuoteLeg.LEFT;
char   RIGHT = QuoteLeg.RIGHT;

/**
 * SPOT, OUTRIGHT and SWAP hold the same text as the ids above, so the string alone does not tell
 * an id from a product class.
 */
String SPOT_PRODUCT_CLASS        = "SPOT";
String OUTRIGHT_PRODUCT_CLASS    = "OUTRIGHT";
String SWAP_PRODUCT_CLASS        = "SWAP";
String FWD_POINTS_PRODUCT_CLASS  = "FWD_POINTS";

/**
 * getId
 * @return the types of quote
 */
public String getId();

/**
 * getCcyPair
 * @return
 */
public String getCcyPair();

/**
 * getCcyPairData
 * @return
 */
public CcyPairData getCcyPairData();

/**
 * Gets the defaultStream.
 * @return Returns a boolean
 */
public boolean isDefaultStream();

/**
 * Gets the rfs.
 * @return Returns a boolean
 */
public boolean isRFS();

/**
 * Gets the productClass.
 * @return Returns a String
 */
public String getProductClass();

/**
 * Gets the leftRight.
 * @return Returns a char
 */
public char getLeftRight();

/**
 * getMaxTradableLimit
 * @param leftRight The leftRight to return
 * @return
 */
public double getMaxTradableLimit(char leftRight);

/**
 * getMinTradableLimit
 * @param leftRight The leftRight to return
 * @return
 */
public double getMinTradableLimit(char leftRight);

/**
 * Gets the genericBidSidePrice.
 * @return Returns a double
 */
public double getGenericBidSidePrice();

/**
 * Gets the genericAskSidePrice.
 * @return Returns a double
 */
public double getGenericAskSidePrice();

/**
 * Gets the isBidSideTradable.
 * @return Returns a boolean
 */
public boolean isBidSideTradable();

/**
 * Gets the isAskSideTradable.
 * @return Returns a boolean
 */
public boolean isAskSideTradable();

/**
 * Gets the spotPriceIntervention.
 * @return Returns a boolean
 */
public boolean isSpotPriceIntervention();

/**
 * Gets the fwdPriceIntervention.
 * @return Returns a boolean
 */
public boolean isFwdPriceIntervention();


/**
 * debugToString
 * @return
 */
public String debugToString();

/**
 * getQuoteSet
 */
public QuoteSet getQuoteSet();

public StringBuffer format( StringBuffer text );
}
