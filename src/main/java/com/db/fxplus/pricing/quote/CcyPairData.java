package com.db.fxplus.pricing.quote;

import com.db.tradingplus.common.comms.DataExternalizable;

/**
 * Tick sizes and decimal counts are returned as byte, so each must fit in -128 to 127, while tick
 * values are double.
 */
public interface CcyPairData extends DataExternalizable {

/**
 * Returns the ccyPair.
 * 
 * @return String
 */
public String getCcyPair();

/**
 * Returns the spotTickSize.
 * 
 * @return byte
 */
public byte getSpotTickSize();

/**
 * Returns the forwardPointsTickSize.
 * 
 * @return byte
 */
public byte getForwardPointsTickSize();

/**
 * Returns the spotPriceDecimals.
 * 
 * @return byte
 */
public byte getSpotPriceDecimals();

/**
 * Returns the forwardPointsDecimals.
 * 
 * @return byte
 */
public byte getForwardPointsDecimals();

/**
 * Returns the OutrightPriceDecimals.
 * 
 * @return byte
 */
public byte getOutrightPriceDecimals();

/**
 * Returns the spot tick value.
 * 
 * @return double
 */
public double getSpotTickValue();

/**
 * Returns the fwd points tick value.
 * 
 * @return double
 */
public double getFwdTickValue();

/**
 * Returns the orderTolerance.
 * 
 * @return int
 */
public int getOrderTolerance();

/**
 * Returns the autoOrderTolerance.
 * 
 * @return int
 */
public int getAutoOrderTolerance();

/**
 * Returns whether spot data is available for this ccypair.
 * 
 * @return boolean
 */
public boolean isSpotDataAvailable();

/**
 * Returns whether forward data is available for this ccypair.
 * 
 * @return boolean
 */
public boolean isFwdDataAvailable();

/**
 * hasNDFCcy
 * @return
 */
public boolean hasNDFCcy();

/**
 * getNDFCcy
 * @return
 */
public String getNDFCcy();

/**
 * Takes and returns a StringBuffer, so the call can be chained or nested inside another format
 * call.
 */
public StringBuffer format( StringBuffer text );
}
