/*
 * Receives quote sets and cancel-all signals, each keyed by currency pair.
 */
package com.db.fxplus.coreserver;

import com.db.fxplus.pricing.quote.QuoteSet;

public interface QuoteListener {
  public void processQuote(String ccyPair, QuoteSet quoteSet);

  public void cancelAllQuotes(String ccyPair);
 
}
