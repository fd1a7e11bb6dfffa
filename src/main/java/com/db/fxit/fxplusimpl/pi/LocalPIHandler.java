/*
 * Adapts PIHandler calls to the price intervention service held by the context. Request, accept
 * and cancel calls are logged at debug level and forwarded, and heartbeat is rejected.
 */
package com.db.fxit.fxplusimpl.pi;

import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.pi.PIException;
import com.db.fxplus.pi.PIHandler;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

/**
 * Local implementation of the PIHandler that delegates to the LocalPriceInterventionService of the context.
 */
public class LocalPIHandler implements PIHandler {
  private final Log log = LogFactory.getLog(getClass());
  private LocalPriceInterventionService piService;

  public LocalPIHandler(Context context) {
    log.debug("Creating handler with context=" + context);
    // The service is fetched once here, so later calls use the instance the context held at
    // construction.
    this.piService = context.getLocalPriceInterventionService();
  }

  public void requestPI(RemoteQuoteListener rql, PIPR pipr) throws PIException, CallWrapperException {
    log.debug("Requesting PI, PIPR=" + pipr + ", RemoteQuoteListener=" + rql);
    // A PIException from the service, such as when no price makers are registered for the pair,
    // reaches the caller unchanged.
    piService.publishPriceRequest(rql, pipr);
  }

  public void acceptPI(RemoteQuoteListener rql, String streamId, Trade trade) throws PIException, CallWrapperException {
    log.debug("Accepting PI, StreamId=" + streamId + ", Trade=" + trade);
    // The listener is not passed on, because the service finds the request by stream id alone.
    piService.publishPriceRequestAccepted(streamId, trade);
  }

  public void cancelPI(RemoteQuoteListener rql, String streamId) throws PIException, CallWrapperException {
    log.debug("Cancelling PI, StreamId=" + streamId);
    piService.publishPriceRequestCancelled(streamId);
  }

  public void heartbeat(RemoteQuoteListener rql) throws CallWrapperException {
    // Every call fails with an unchecked exception rather than the declared CallWrapperException.
    throw new RuntimeException("Heartbeating is not supported by " + getClass());
  }
}
