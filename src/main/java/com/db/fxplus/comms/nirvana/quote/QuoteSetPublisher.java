/*
 * Declares how a quote set is published for a quote id and a set of currency pairs. It also holds
 * the short property keys and the configuration key names that publishers and their readers share.
 */
package com.db.fxplus.comms.nirvana.quote;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.CommsException;

import java.util.Vector;

public interface QuoteSetPublisher {

  public static final String IS_DELTA = "d";
  public static final String IS_UPDATE = "u";
  public static final String SEQUENCE = "s";
  public static final String CHECKSUM = "c";
  public static final String QUOTE_ID = "q";
  public static final String RFS_IDENTIFIER_TYPE = "rfs";
  public static final String RFDS_IDENTIFIER_TYPE = "ccy";
  /**
   * These two are configuration key names, not values; their settings are read by key, for example
   * through Config.getLong or getInt.
   */
  public static final String KEYFRAME_REPUBLISH_INTERVAL = "comms.nirvana.keyframe.republish.interval";
  public static final String NO_SESSIONS_TO_PUBLISH_ON = "comms.nirvana.multi.sessions.number.of";
  public static final String UPDATE_CHANNEL_POSTFIX = "updates";
  public static final String IS_CANCEL_ALL = "off";
  
  /**
   * The Vector is raw, so the element type of the currency-pair argument is not checked at compile
   * time.
   */
  public boolean publishQuoteSet(QuoteSet quoteSet, String quoteId, Vector currencyPair) throws CommsException;

}
