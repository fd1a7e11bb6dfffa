/*
 * Stand-in for the Reflex II price-intervention negotiator: the Reflex server that puts price
 * intervention requests in front of the dealers, registered as "ReflexIIPINegotiator". A plain
 * stand-in: it logs what it is asked; no dealer answers here.
 */
package com.db.reflex.negotiator;

import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.pi.PIHandler;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

public class ReflexIIPINegotiator implements PIHandler {

    private static final Log log = LogFactory.getLog(ReflexIIPINegotiator.class);

    public void requestPI(RemoteQuoteListener listener, PIPR pipr) {
        log.info("price intervention requested: " + pipr.getId());
    }

    public void acceptPI(RemoteQuoteListener listener, String prSetId, Trade trade) {
        log.info("price intervention " + prSetId + " accepted");
    }

    public void cancelPI(RemoteQuoteListener listener, String prSetId) {
        log.info("price intervention " + prSetId + " cancelled");
    }

    public void heartbeat(RemoteQuoteListener listener) {
    }
}
