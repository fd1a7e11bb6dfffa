package com.db.fxplus.pricing;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.cache.UpdateReceiver;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.credit.CreditException;
import com.db.fxplus.entity.GuiUser;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToCancelRFDS;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToCancelRFS;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToSubmitRFDS;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToSubmitRFS;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.threadpool.ThreadPool;

/** Rate Manager supplies rates (both spot and fwd) based on the relevant
 *  input parameters (currency pair, tenor(s) details, buy sell side etc.).
 */
public interface RateManager
{
    /**
     * creditCheckEnabled is fixed here for the whole manager rather than given per request. The
     * request methods rely on the channel factory, call wrapper manager and scheduler pool
     * supplied here.
     */
    public void initialise(ChannelFactory channelFactory, 
                           GuiUser user,
                           Manager callWrapperManager,
                           ThreadPool schedulerPool, boolean creditCheckEnabled);

    /**
     * Request a RFDS (non-streaming) set of quotes.
     * <p> A response is handled by updates on receiver.
     * @param prSet PRSet containing list of PRs for the requested stream.
     * @param ccyPair currency pair.
     * @param requesterName uniquely idientifies the requester (typically
     * the unique user name). */
    String
        requestRFDSQuote(PRSet prSet, String ccyPair,
        		String requesterName, UpdateReceiver receiver)
        throws PricingException;

    /**
     * Unlike requestRFDSQuote it declares no PricingException; a RespondToSubmitRFDS is passed in
     * for the outcome.
     */
    String
        requestRFDSQuoteAsynch(PRSet prSet, String ccyPair,
                               String requesterName, UpdateReceiver receiver,
                               RespondToSubmitRFDS respondToRFDS);


    /**
     * Request a RFS (streaming) set of quotes.
     * <p> A response is handled by updates on receiver.
     * @param pr PR containing tenor details of the requested stream.
     * @param ccyPair currency pair.
     * @param requesterName uniquely idientifies the requester (typically
     * the unique user name).
     * @param hasFullTradePermission indicates whether user has full permission for product requested
     * @return the result of the rate request */
    RateRequestResult
        requestRFSQuote(PR pr, String ccyPair,
                        UpdateReceiver receiver, RespondToSubmitRFS responder,
                        String requesterName, boolean hasFullTradePermission)
        throws PricingException, CreditException;

  /**
   * Asynchronous RFS request. It returns void instead of a RateRequestResult, takes no requester
   * name or trade-permission flag, and declares no checked exceptions, so the responder carries
   * the result.
   */
  void requestRFSQuoteAsynch(PR pr, String ccyPair,
                             UpdateReceiver receiver, RespondToSubmitRFS responder);
  

    /**
     * Cancels a previously returned prstreamId.
     * @param prStreamId the production request stream id. */
    void
        cancelRFSQuote(String prStreamId)
        throws PricingException;

    /**
     * Asynchronous cancel. It declares no PricingException and reports through RespondToCancelRFS.
     * Pass the stream id from the RFS request.
     */
    void
        cancelRFSQuoteAsynch(String prStreamId, RespondToCancelRFS responder);

    /** Cancels a previously returned prstreamId.
     * @param prStreamId the production request stream id. */
    void
        cancelRFDSQuote(String prStreamId)
        throws PricingException;

    /**
     * RFDS counterpart of cancelRFSQuoteAsynch; pass the stream id that requestRFDSQuote returned.
     */
    void
        cancelRFDSQuoteAsynch(String prStreamId, RespondToCancelRFDS responder);

    /** Sends an update request to all products currently being quoted for
     *  this user.
     */
    void
        updateAll();

    /**
     * Takes a stream id and the accepting Trade, like PIHandler.acceptPI, but has no quote
     * listener argument and declares no exceptions.
     */
    public void
        acceptPI(String streamId, Trade trade);
    	
}
