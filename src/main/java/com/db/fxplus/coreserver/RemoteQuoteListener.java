/*
 * Remote form of QuoteListener with the same two callbacks. Each can throw CallWrapperException,
 * because its stub packs the arguments into a Request and sends it through the call-wrapper
 * Manager.
 */
package com.db.fxplus.coreserver;

import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperRemote;

public interface RemoteQuoteListener extends CallWrapperRemote {
   public void processRemoteQuote(java.lang.String ccyPair, QuoteSet quoteSet) throws CallWrapperException;
   
   public void cancelAllRemoteQuotes(java.lang.String ccyPair) throws CallWrapperException;
}
