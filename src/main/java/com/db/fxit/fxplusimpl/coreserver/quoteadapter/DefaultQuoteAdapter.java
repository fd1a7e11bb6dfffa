/*
 * Provides the shared base for quote adapters. It holds the adapter id, a logger named by class
 * and id, a `running` flag for subclasses to set, and the helper that fires quote events. Each
 * inner helper turns an integer method switch into one call on a `QuoteListener` or a
 * `TenorListener`, passing this adapter's id. The state-change listener methods do nothing.
 */
package com.db.fxit.fxplusimpl.coreserver.quoteadapter;

import com.db.fxit.fxplusimpl.util.EventHelper;
import com.db.fxplus.coreserver.QuoteAdapter;
import com.db.fxplus.coreserver.QuoteListener;
import com.db.fxplus.coreserver.TenorListener;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.StateChangeListener;

public abstract class DefaultQuoteAdapter implements QuoteAdapter {

  /**
   * Quote and tenor switch codes share the values 1 and 2; each helper reads only its own pair of
   * constants.
   */
  protected static final int PROCESS_QUOTE_METHOD = 1;
  protected static final int CANCEL_ALL_QUOTES_METHOD = 2;

  protected static final int PROCESS_QUOTE_TENOR_INFO_METHOD = 1;
  protected static final int CANCEL_ALL_QUOTES_TENOR_INFO_METHOD = 2;

  protected final Log log;
  protected final String id;
  protected final EventHelper quoteEventHelper;
  protected boolean running;

  public DefaultQuoteAdapter(String id) {
    this.id = id;
    quoteEventHelper = new QuoteEventHelper();
    // For id `X` the logger is named `<runtime class name>.X`, so each adapter instance logs under
    // its own name.
    log = LogFactory.getLog(getClass().getName()+"."+id);
  }

  protected Log getLog() {
    return log;
  }

  public String getId() {
    return id;
  }

  public synchronized boolean isRunning() {
    return running;
  }

  public void addStateChangeListener(StateChangeListener listener) {
  }

  public void removeStateChangeListener(StateChangeListener listener) {
  }

  protected class QuoteEventHelper extends EventHelper {
    /**
     * Casts `listener` and `param` to the types its switch case expects; any other switch value
     * throws a `RuntimeException`.
     */
    public void processEvent(Object listener, Object param, int methodSwitch) {
      switch(methodSwitch) {
      case PROCESS_QUOTE_METHOD:
        ((QuoteListener)listener).processQuote(getId(), (QuoteSet)param);
        break;
      case CANCEL_ALL_QUOTES_METHOD:
        ((QuoteListener)listener).cancelAllQuotes(getId());
        break;
      default:
        throw new RuntimeException("unknown methodSwitch value "+ methodSwitch);
      }
    }
  }

  /**
   * The tenor case calls `processQuoteTenorInfo` with `param` cast to `QuoteSet`, or
   * `cancelAllQuotesTenorInfo`; any other switch value throws.
   */
  protected class TenorEventHelper extends EventHelper {
    public void processEvent(Object listener, Object param, int methodSwitch) {
      switch(methodSwitch) {
        case PROCESS_QUOTE_TENOR_INFO_METHOD:
          ((TenorListener)listener).processQuoteTenorInfo(getId(), (QuoteSet)param);
          break;
        case CANCEL_ALL_QUOTES_TENOR_INFO_METHOD:
          ((TenorListener)listener).cancelAllQuotesTenorInfo(getId());
          break;
        default:
          throw new RuntimeException("unknown methodSwitch value "+ methodSwitch);
      }
    }
  }
}
