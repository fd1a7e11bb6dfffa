/*
 * Defines a quote subscriber that is itself a QuoteListener, can change its currency-pair
 * selection one pair at a time or as a whole, passes quotes on to further listeners, and can be
 * disposed.
 */
package com.db.fxplus.comms.nirvana.quote;

import com.db.fxplus.coreserver.QuoteListener;
import com.db.tradingplus.common.comms.CommsException;

public interface QuoteSetSubscriber extends QuoteListener {
  public void changeCurrencySelection(String[] ccy) throws CommsException;

  public void addCcy(String ccyPair) throws CommsException;

  public void removeCcy(String ccyPair) throws CommsException;

  public void dispose();
  
  public void addQuoteListener(QuoteListener listener);
  
  public void removeQuoteListener(QuoteListener listener);
}
