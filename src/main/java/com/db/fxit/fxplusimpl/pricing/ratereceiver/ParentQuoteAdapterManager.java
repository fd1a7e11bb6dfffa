package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.fxplus.coreserver.QuoteAdapter;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.credit.CreditException;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.ratereceiver.AdapterCache;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;

/**
 * A quote adapter manager which forwards requests on to its parent manager.
 */
public class ParentQuoteAdapterManager extends AbstractQuoteAdapterManager
        implements RemoteStandardRateRequester
{
  private static final long serialVersionUID = 1L;

  private RemoteStandardRateRequester parent; // the parent's remote interface

  /**
   * Create the quote adapter manager.
   * @param managerType char Indicates whether to use spot or forwards ladders.
   */
  public ParentQuoteAdapterManager(String id,
                                   char managerType,
                                   QuoteAdapter quoteAdapter,
                                   AdapterCache spotAdapterCache,
                                   AdapterCache fwdAdapterCache,
                                   RemoteStandardRateRequester parent)
  {
    super(id, managerType, quoteAdapter, spotAdapterCache, fwdAdapterCache);
    this.parent = parent;
  }

  public void init() throws Exception { }


  /**
   * Start and shutdown only toggle the running flag, and repeated calls just log.
   */
  public synchronized void start() throws Exception
  {
    if (log.isDebugEnabled())
      log.debug("start");
    if (!isRunning())
    {
      setRunning(true);
      if (log.isDebugEnabled())
        log.debug("QuoteAdapterManager(" + getId() + ") started");
    }
    else
    {
      if (log.isDebugEnabled())
        log.debug("already running");
    }
  }

  public synchronized void shutdown()
  {
    if (isRunning())
    {
      setRunning(false);
      if (log.isDebugEnabled())
        log.debug("QuoteAdapterManager(" + getId() + ") stopped");
    }
    else
    {
      if (log.isDebugEnabled())
        log.debug("already stopped");
    }
  }

  //-------SUBMIT RFS PROTOCOL--------------------------------

  public RateRequestResult submitRFS(RFS rfs)
          throws CallWrapperException, FxplusSecurityException, CreditException
  {
    // RFS requests are passed straight to the parent with no local counting.
    return parent.submitRFS(rfs);
  }

  public RateRequestResult updateRFS(RFS rfs, String streamId)
          throws CallWrapperException, FxplusSecurityException, CreditException
  {
    return parent.updateRFS(rfs, streamId);
  }

  public void cancelRFS(String streamId) throws CallWrapperException
  {
    parent.cancelRFS(streamId);
  }

//-------UPDATE RFDS PROTOCOL--------------------------------

  /**
   * Update the rates in the indicated RFDS by cancelling the old RFDS
   * and submitting the new one.
   * @param newRfds RFDS
   * @param oldRfds RFDS
   * @return String
   * @throws CallWrapperException
   */
  public String updateSpotRFDS(RFDS newRfds, RFDS oldRfds)
          throws CallWrapperException, FxplusSecurityException
  {
    if (log.isDebugEnabled())
      log.debug("updateSpotRFDS new " + newRfds + " cancel " + oldRfds);
    // The simplest implementation simply cancels and then submits
    cancelSpotRFDS(oldRfds);
    return submitSpotRFDS(newRfds);
  }

  /**
   * Update the rates in the indicated RFDS by cancelling the old RFDS
   * and submitting the new one.
   * @param newRfds RFDS
   * @param oldRfds RFDS
   * @return String
   * @throws CallWrapperException
   */
  public String updateForwardRFDS(RFDS newRfds, RFDS oldRfds)
          throws CallWrapperException, FxplusSecurityException
  {
    if (log.isDebugEnabled())
      log.debug("updateForwardRFDS new " + newRfds + " cancel " + oldRfds);
    // The simplest implementation simply cancels and then submits
    cancelForwardRFDS(oldRfds);
    return submitForwardRFDS(newRfds);
  }

  //-------SUBMIT RFDS PROTOCOL--------------------------------


  public synchronized String submitSpotRFDS(RFDS rfds)
          throws CallWrapperException, FxplusSecurityException
  {
    String streamId;

    if (log.isDebugEnabled())
      log.debug("submitSpotRFDS " + rfds);

    // 'S' marks a spot manager and 'C' a forwards manager. Using the wrong one throws an unchecked
    // exception before any count changes.
    if (getManagerType() != 'S')
    throw new RuntimeException("Cannot submit spot RFDS using forwards manager");

    if (requestCcyPair(rfds.getCcyPair()))
    {
      // This is a new stream that needs to be submitted.
      try
      {
        streamId = parent.submitSpotRFDS(rfds);
        // Releasing the pair on a null result lets the next submit try the parent again, and this
        // call returns null.
        if (streamId == null)
        {
          // No stream was created, so release the ccy pair again.
          cancelCcyPair(rfds.getCcyPair());
        }
      }
      catch (CallWrapperException e)
      {
        // The reservation is released before rethrowing, so a failed parent call does not leave
        // the pair counted.
        cancelCcyPair(rfds.getCcyPair());
        throw e;
      }
      catch (FxplusSecurityException e)
      {
        cancelCcyPair(rfds.getCcyPair());
        throw e;
      }

      if (streamId != null)
        rememberSpotRFDSStream(rfds.getCcyPair(), streamId);
      else
        log.error("ASSERT FAILED: parent submitSpotRFDS returned null");
      if (log.isDebugEnabled())
        log.debug("Returning RFDS streamId" + streamId);
      return streamId;
    }
    else
    {
      // This is a stream for which a submission has already been made.
      // Return the existing streamId.
      String sId = getSpotRFDSStream(rfds.getCcyPair());
      if (log.isDebugEnabled())
        log.debug("Returning existing RFDS streamId " + sId);
      return sId;
    }
  }


  public synchronized void cancelSpotRFDS(RFDS rfds)
          throws CallWrapperException
  {
    if (log.isDebugEnabled())
      log.debug("cancelSpotRFDS " + rfds);

    if (getManagerType() != 'S')
     throw new RuntimeException("Cannot cancel spot RFDS using forwards manager");

    // The parent is only told once the pair's last request is released.
    if (cancelCcyPair(rfds.getCcyPair()))
    {
      // This is the last stream against the ccypair so cancel the stream.
      parent.cancelSpotRFDS(rfds);
      forgetSpotRFDSStream(rfds.getCcyPair());
    }
  }


  public synchronized String submitForwardRFDS(RFDS rfds)
          throws CallWrapperException, FxplusSecurityException
  {
    String streamId;

    if (log.isDebugEnabled())
      log.debug("submitForwardRFDS " + rfds);

    if (getManagerType() != 'C')
      throw new RuntimeException("Cannot submit forward RFDS using spot manager");

    if (requestCcyPair(rfds.getCcyPair()))
    {
      // This is a new stream that needs to be submitted.
      try
      {
        streamId = parent.submitForwardRFDS(rfds);
        if (streamId == null)
          cancelCcyPair(rfds.getCcyPair());
      }
      catch (CallWrapperException e)
      {
        cancelCcyPair(rfds.getCcyPair());
        throw e;
      }
      catch (FxplusSecurityException e)
      {
        cancelCcyPair(rfds.getCcyPair());
        throw e;
      }

      if (streamId != null)
        rememberFwdRFDSStream(rfds.getCcyPair(), streamId);
      else
        log.error("ASSERT FAILED: parent submitForwardRFDS returned null");
      if (log.isDebugEnabled())
        log.debug("Returning RFDS fwd streamId" + streamId);
      return streamId;
    }
    else
    {
      // This is a stream for which a submission has already been made.
      // Return the existing streamId.
      String sId = getFwdRFDSStream(rfds.getCcyPair());
      if (log.isDebugEnabled())
        log.debug("Returning existing fwd RFDS streamId " + sId);
      return sId;
    }
  }


  public synchronized void cancelForwardRFDS(RFDS rfds)
          throws CallWrapperException
  {
    if (log.isDebugEnabled())
      log.debug("cancelForwardRFDS " + rfds);

    if (getManagerType() != 'C')
      throw new RuntimeException("Cannot cancel forward RFDS using spot manager");

    if (cancelCcyPair(rfds.getCcyPair()))
    {
      // This is the last stream against the ccypair so cancel the stream.
      parent.cancelForwardRFDS(rfds);
      forgetFwdRFDSStream(rfds.getCcyPair());
    }

  }


  //-------SNAPSHOT PROTOCOL--------------------------------
  public QuoteSet[] getOutrightSnapshot(String indCcy, String[] tenors) throws CallWrapperException, Exception
  {
    return parent.getOutrightSnapshot(indCcy, tenors);
  }

}
