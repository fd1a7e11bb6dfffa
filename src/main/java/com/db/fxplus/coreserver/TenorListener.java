/*
 * Receives tenor quote sets and cancel-all signals, each keyed by a string id.
 */
package com.db.fxplus.coreserver;

import com.db.fxplus.pricing.quote.QuoteSet;

public interface TenorListener {
  public void processQuoteTenorInfo(String id, QuoteSet quoteTenorSet);
  
  public void cancelAllQuotesTenorInfo(String id);
}
