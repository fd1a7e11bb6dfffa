/*
 * Manages GUI-side price requests of two kinds: RFDS requests, which share spot and optional
 * forward streams per currency pair, and RFS requests, which the remote rate requester serves one
 * by one. initialise looks up the remote rate requester and starts the parent adapters, and
 * checkInitialised retries that setup before any request runs. The asynch entry points queue work
 * on the thread pool and report the outcome through the respond callbacks. Two shared maps are
 * kept in step: the listener map holds a GUIListenerInfo per request id, and the stream-info map
 * holds a StreamInfo per stream id. Each receiver is counted in a per-notifier table, so it joins
 * an UpdateNotifier only on its first registration and leaves it on its last. When the layer above
 * ends a stream, streamTerminatedByLayerAbove cancels every request on that stream, and with
 * cascade set it also cancels the forward streams built on a terminated spot stream.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultFwdPointsPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultOutrightPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultPRSet;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSwapPR;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFDS;
import com.db.fxit.fxplusimpl.coreserver.rfs.DefaultRFS;
import com.db.fxit.fxplusimpl.exception.FormattedException;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.cache.UpdateNotifier;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.cache.UpdateReceiver;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.credit.CreditException;
import com.db.fxplus.entity.GuiClient;
import com.db.fxplus.entity.GuiUser;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToCancelRFDS;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToCancelRFS;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToSubmitRFDS;
import com.db.fxplus.gui.fxplusapplet.guiserverclient.RespondToSubmitRFS;
import com.db.fxplus.pricing.IncorrectLevelException;
import com.db.fxplus.pricing.PricingException;
import com.db.fxplus.pricing.ratereceiver.RateRequestResult;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.fxplus.util.UserDisplayFriendly;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.command.BusinessNormalException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.nirvana.ChannelFactory;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.localisation.ResourceBundleManager;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.threadpool.QueueOverflowException;
import com.db.tradingplus.common.threadpool.ThreadPool;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;
import com.db.tradingplus.common.util.uid.GUIDFactory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Works at the GUI level, which initialise sets. The listener map, stream-info map, parent rate
 * receiver, tasks, userId, clientId and the send/cancel helpers are not declared here and come
 * from BaseRateManager or GuiRateManager.
 */
public class DefaultGuiRateManager 
  extends BaseRateManager
  implements GuiRateManager
{
  private static int           NUM_OF_UPDATE_THREADS = 15;
  /**
   * Thread count for the parent adapters, read only when initialise calls initParentAdapters.
   */
  private        int           numUpdateThreads; 
  
  /**
   * Set true only at the very end of a successful initialise; checkInitialised reads it to decide
   * whether setup must be retried.
   */
  private boolean                     initialised      = false;
  /**
   * channelFactory, guiUser and manager are stored before initialise can fail, so checkInitialised
   * can call initialise again with the same values.
   */
  ChannelFactory                      channelFactory;
  GuiUser                             guiUser;
  Manager                             manager;
  /**
   * Runs the asynch request and cancel tasks; it is set by initialise, so initialise must have run
   * before any asynch call.
   */
  private ThreadPool                  threadPool;  
  /**
   * Created on first use by getGUIDFactory and reused for every RFS id.
   */
  private GUIDFactory                 guidFactory;
  private Log                         log;
  /**
   * One RFDS customizer shared by all RFDS requests and by RFDS-backed RFS requests;
   * getGUIQuoteCustomizer creates it lazily.
   */
  GUIQuoteCustomizer                  rfdsGUIQuoteCustomizer;  
  /**
   * Four RFS customizers, one for each pair of flags given to getGUIQuoteCustomizer: both
   * hypothetical names present selects rfsCcyCcy, spot name only selects rfsCcyStr, forward name
   * only selects rfsStrCcy, and neither selects rfsStrStr.
   */
  GUIQuoteCustomizer                  rfsStrStrGUIQuoteCustomizer;
  GUIQuoteCustomizer                  rfsCcyCcyGUIQuoteCustomizer;
  GUIQuoteCustomizer                  rfsStrCcyGUIQuoteCustomizer;
  GUIQuoteCustomizer                  rfsCcyStrGUIQuoteCustomizer;
  /**
   * Counts how many live registrations each receiver has with rfdsUpdateNotifier; addReceiver and
   * removeReceiver use it so the notifier sees a receiver just once.
   */
  UpdateNotifier                      rfdsUpdateNotifier;
  Hashtable                           rfdsNotifierCounter = new Hashtable();
  /**
   * Same pairing for RFS updates: rfsNotifierCounter counts each receiver's registrations with
   * rfsUpdateNotifier.
   */
  UpdateNotifier                      rfsUpdateNotifier;
  Hashtable                           rfsNotifierCounter = new Hashtable();
  
  /**
   * Both notifiers are started here, before initialise, so quote listeners can be attached to them
   * at any time; shutdown stops them.
   */
  public DefaultGuiRateManager(int numOfUpdateThreads) 
  {
    log = LogFactory.getLog(this.getClass());

    rfdsUpdateNotifier = new UpdateNotifier("rfds");
    rfdsUpdateNotifier.start();
    
    rfsUpdateNotifier = new UpdateNotifier("rfs");
    rfsUpdateNotifier.start();
    
    // Stored only, because the adapters are built later in initialise.
    numUpdateThreads = numOfUpdateThreads;
  }

  /**
   * Initialise the connection between the gui and the server.
   */
  public void initialise(
    ChannelFactory          aChannelFactory, 
    GuiUser                 aGuiUser,
    Manager                 aManager,
    ThreadPool              aThreadPool,
    boolean                 startTasks)
  {
        
    // The level is set first, so later reads of myLevel, such as the hasParent flags in
    // requestRFSQuote, see the GUI level even if the rest of setup fails.
    myLevel = GUI_LEVEL;
    
    channelFactory = aChannelFactory;
    guiUser        = aGuiUser;
    manager        = aManager;
    
    try
    {
      threadPool = aThreadPool;
    
      // Thrown inside the try, so it is only logged and leaves initialised false; no exception
      // reaches the caller.
      if (aManager==null) 
        throw new IllegalArgumentException("A call wrapper manager has not been supplied");      
    
      // The user id and the client id are read from the GUI user and its client; a null user or
      // client throws here and ends setup through the catch.
      userId     = guiUser.getUserId();
      GuiClient client = guiUser.getClient();
      clientId   = client.getClientId();
      
      if (log.isDebugEnabled())
        log.debug("Client spotPriceChannel = "+client.getSpotPriceChannel()+", Client fwdPriceChannel = "+client.getFwdPriceChannel());

      // Look up the remote rate requester
      RemoteStandardRateRequester rateRequester   = (RemoteStandardRateRequester) 
              manager.lookup(
                  new RemoteReference("RateRequester"), 
                  remoteStandardRateRequesterClass == null
                  ? (remoteStandardRateRequesterClass = loadClass("com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester"))
                  : remoteStandardRateRequesterClass
                  );
      // The requester is found by its remote name and interface class, and that class is loaded
      // once and cached in the static field. A null lookup ends setup through the catch below.
      if (rateRequester==null)
        throw new Exception("RateRequester not found ");
      
      // The parent adapters are built from the thread count, the channel factory, the client's
      // spot and forward price channels and the requester. They are added to the managed task
      // group, which is then initialised.
      addTasksToManageableGroup(initParentAdapters(numUpdateThreads, channelFactory,client.getSpotPriceChannel(), client.getFwdPriceChannel(), rateRequester));

      tasks.init();
            
      // With startTasks false the tasks are initialised but not started; checkInitialised always
      // passes true.
      if (startTasks)
        tasks.start();
      
      // Reached only when every step above succeeded.
      initialised = true;
    }
    catch (Exception e) 
    {
      // Setup failures end here and do not reach the caller; they show up on the next request,
      // when checkInitialised finds initialised still false.
      log.error("GuiRateManager.initialise fails: ", e);
    }      
  }

  /*
   * Instruct the rateManager to disconnect from its parent level. 
   */
  public void shutdown()
  {
    // The notifier threads are stopped before the task group is shut down; neither map is cleared
    // and initialised is not reset.
    if (rfdsUpdateNotifier!=null)
      rfdsUpdateNotifier.stopProcessing();
    if (rfsUpdateNotifier!=null)
      rfsUpdateNotifier.stopProcessing();
    
    tasks.shutdown();
  }


  //  RFDS RequestId does NOT need a round trip to the server. We can get a SubmitRFSResponseId back immediately
  public String requestRFDSQuoteAsynch(
    final PRSet                 prSetNew, 
    final String                requestIdOld, 
    final String                ccyPair,
    final UpdateReceiver        receiver, 
    final RespondToSubmitRFDS   respondToSubmitRFDS) 
  {
    if (log.isDebugEnabled())
      log.debug("requestRFDSQuoteAsynch oldId "+requestIdOld);
    
    // The id is made on the caller's thread by adding the PR set to the RFDS customizer, so it can
    // be returned before any stream exists; the pooled task then opens the streams under this same
    // id.
    final String requestId = requestRFDSQuoteRequestId(prSetNew, requestIdOld);

    // A successful run reports the new id together with the ccyPair argument; a PricingException
    // is reported with the PR set's own currency pair.
    Runnable r = new Runnable() 
    {
      public void run() 
      {
        try 
        {
          String newRequestId = requestRFDSQuote(prSetNew, requestIdOld, requestId, receiver);
          
          // An exception thrown by the success callback is only logged, so it is never reported as
          // a failed request.
          try {
            respondToSubmitRFDS.respondSubmitRFDSSuccess(newRequestId, ccyPair);
          }
          catch (Exception e2) {
            log.warn("RespondToSubmitRFDS Listener", e2);
          }
        } 
        catch (PricingException e1) 
        {
          respondToSubmitRFDS.respondSubmitRFDSFail(e1, prSetNew.getCcyPair());
        }
      }
    };

    try 
    {
      // If the queue overflows, the problem is only logged: the id below is still returned, but
      // the task never runs and neither callback fires.
      threadPool.invoke(r, false);
    }
    catch (QueueOverflowException e) 
    { 
      log.warn("Shouldn't happen", e);
    }
    return requestId; 
  }
  
  // RFS RequestId does need a round trip to the server. So don't get the SubmitRFSResponseId until later.
  public void requestRFSQuoteAsynch(
    final PR                    prNew, 
    final String                requestIdOld, 
    final UpdateReceiver        receiver, 
    final RespondToSubmitRFS    respondToSubmitRFS) 
  {
    if (log.isDebugEnabled())
      log.debug("requestRFSQuoteAsynch oldId "+requestIdOld);
    
    // Unlike the RFDS variant no id is returned; requestRFSQuote reports success itself through
    // respondToSubmitRFS, so this task only has to pass on failures.
    Runnable r = new Runnable() 
    {
      public void run() 
      {
        try 
        {
          RateRequestResult result = 
            requestRFSQuote(prNew, requestIdOld, receiver, respondToSubmitRFS, clientId, false);
          
          if (log.isDebugEnabled())
            log.debug("requestRFSQuoteAsynch returns:"+result.getStreamId()+", "+prNew.getCcyPair()+", "+prNew.getProductClassId());
          
        } 
        catch (CreditException ce) 
        {
          // Credit failures and pricing failures both reach the GUI through respondSubmitRFSFail,
          // with the PR's currency pair and product class id.
          log.warn("Exception being passed to GUI: "+ce);
          respondToSubmitRFS.respondSubmitRFSFail(ce, prNew.getCcyPair(), prNew.getProductClassId());
        }
        catch (PricingException e) 
        {
          log.warn("Exception being passed to GUI: "+e);
          respondToSubmitRFS.respondSubmitRFSFail(e, prNew.getCcyPair(), prNew.getProductClassId());
        }
      }        
    };
  
    try 
    {
      threadPool.invoke(r, false);
    }
    catch (QueueOverflowException e) 
    { 
      log.warn("Shouldn't happen", e);
    }
  }
  
  /**
   * Request a rfds quote.
   */
  public String requestRFDSQuoteRequestId(
    PRSet  prSet,
    String oldRequestId)
  {   
    // Changes only the customizer, never the listener map; requestRFDSQuote later stores the
    // listener under the id returned here.
    String             ccyPair        = prSet.getCcyPair();
    GUIQuoteCustomizer quoteCustomizer;
    
    GUIListenerInfo    listenerInfo = null;
    String newRequestId;
    
    // A null old id skips the lookup, and the request is treated as new.
    if (oldRequestId!=null) 
    {
      synchronized (getListenerMap()) 
      {
        listenerInfo = (GUIListenerInfo) getListenerMap().get(oldRequestId);
      }
    }    
    // A new request joins the shared RFDS customizer, and the id comes from addPRSet. A
    // replacement first removes the old PR set under the old listener's currency pair, then adds
    // the new one to the same customizer, so the pair may change (for example from one pair to
    // another).
    if (listenerInfo==null)
    { 
      // This is a new request
      quoteCustomizer  = getGUIQuoteCustomizer(true, false, false);
      newRequestId = quoteCustomizer.addPRSet(ccyPair, prSet);
    }
    else
    {   
      quoteCustomizer = listenerInfo.quoteCustomizer;
      
      quoteCustomizer.removePRSet(listenerInfo.ccypair, oldRequestId);
      newRequestId = quoteCustomizer.addPRSet(ccyPair, prSet);
    }
    
    if (log.isDebugEnabled())
      log.debug("requestRFDSQuoteRequestId "+newRequestId);
      
    return newRequestId;    
  }
 
  /**
   * Opens the spot RFDS stream and, when the PR set needs forward prices, the forward stream too.
   * It then stores a GUIListenerInfo under requestId and a StreamInfo under the main stream id.
   * requestId must already be in the RFDS customizer from requestRFDSQuoteRequestId; the failure
   * paths take it out again.
   */
  public String requestRFDSQuote(
    final PRSet                prSet,
    String                oldRequestId, 
    String                requestId,
    final UpdateReceiver       updateReceiver) 
  throws PricingException
  {
    if (log.isDebugEnabled())
      log.debug("requestRFDSQuote prSet"+prSet+" old id = "+oldRequestId+" updateReceiver= "+updateReceiver);
    
    // May run initialise; throws a retryable PricingException if setup still fails.
    checkInitialised();

    String ccyPair = prSet.getCcyPair();

    //-------------------------------------------------------------------------------------    
    // need to "pipe" through the old stream ids as well, so they aren't getting lost along the way
    // calculate oldStreamIds, cancel these streams later
    DefaultRFDS    oldRfdsSpot = null;
    DefaultRFDS    oldRfdsFwd = null;
    StreamInfo     oldStreamInfo = null;
    GUIListenerInfo oldListenerInfo = null;
    // For a new request (null or empty old id) the receiver is counted before any stream is
    // opened, so each failure path below has to undo this.
    if (oldRequestId==null || oldRequestId.length()==0) 
    {
      addReceiver(rfdsUpdateNotifier, updateReceiver, rfdsNotifierCounter);
    }
    else
    {
      try 
      {  
        synchronized(getListenerMap()) 
        {
          // The old listener is taken out of the map here and put back later under the new id.
          oldListenerInfo = (GUIListenerInfo) getListenerMap().remove(oldRequestId);
        }                
        if (oldListenerInfo!=null) 
        {
          synchronized(getStreamInfoMap()) 
          {
            oldStreamInfo = (StreamInfo) getStreamInfoMap().get(oldListenerInfo.streamId);
          }
        }
        
        // When the old id is not in the listener map, oldStreamInfo is still null and this read
        // throws; the catch below then handles the call as a new request.
        String oldCcyPair = oldStreamInfo.ccyPair;
        
        if (log.isDebugEnabled())
          log.debug("OldCCyPair "+oldCcyPair+" OldListenerInfo:"+oldListenerInfo+". OldStreamInfo: "+oldStreamInfo);
        
        // These descriptors use the same flags as the new ones below but the old currency pair,
        // and they go to sendRFDSToQuoteAdapterManager with the new requests.
        oldRfdsSpot = new DefaultRFDS(userId, clientId, oldCcyPair, true, true,  'C');
        oldRfdsFwd  = new DefaultRFDS(userId, clientId, oldCcyPair, false, true,  'C');
      }
      catch (Exception e) 
      {
        log.warn("Could not cancelRFDS for old requestId - ignoring it: "+oldRequestId, e);
        // Only an unknown old id turns the call into a new request, with the receiver counted and
        // oldRequestId cleared. If the listener was found but a later step failed, oldRequestId is
        // kept and only the old details are dropped, so a new listener entry is created below.
        if (oldListenerInfo==null)
        {
          // the old id is unknown, so this is handled as a new request
          addReceiver(rfdsUpdateNotifier, updateReceiver, rfdsNotifierCounter);
          oldRequestId = null;
        }
        // not the end of the world
        oldListenerInfo = null;
        oldStreamInfo = null;
        oldRfdsSpot = null;
        oldRfdsFwd = null;
      }
    }
    //-------------------------------------------------------------------------------------

    boolean sendRFDSFwd = prSet.hasFwdPointsRequest() || prSet.hasSwapRequest() || prSet.hasOutrightRequest();
    // A forward stream is opened only when the PR set contains a forward points, swap or outright
    // request; a spot-only set needs only the spot stream.
    String streamIdSpot = null;
    String streamIdFwd = null;
    DefaultRFDS rfdsSpot = null;
    DefaultRFDS rfdsFwd = null;
    
    try 
    {
      // The spot stream is always opened first, because a forward StreamInfo records the spot
      // stream id as its second id and is cancelled when that spot stream ends.
      rfdsSpot = new DefaultRFDS(userId, clientId, ccyPair, true, true,  'C');
      streamIdSpot = sendRFDSToQuoteAdapterManager(true, ccyPair, rfdsSpot, oldRfdsSpot, false);
 
      //-------------------------------------------------------------------------------------    
      
      if (streamIdSpot == null) 
      {
        log.warn("Spot RFDS request from parent rate receiver failed - return null stream");
        // The PR set that requestRFDSQuoteRequestId added is taken out again, so a failed request
        // leaves nothing behind in the shared customizer.
        getGUIQuoteCustomizer(true, false, false).removePRSet(ccyPair, requestId);
        if (oldRequestId==null) 
        {
          // new request
          removeReceiver(rfdsUpdateNotifier, updateReceiver, rfdsNotifierCounter);          
        }
        
        throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Failed to allocate stream for request", "SYSTEM ERROR");
      }
      //-------------------------------------------------------------------------------------   
      GUIQuoteCustomizer quoteCustomizer;
      
      // A new request already sits in the shared customizer. A replacement reuses the old
      // listener's customizer and drops the PR set still held under the old id.
      if (oldListenerInfo==null) quoteCustomizer  = getGUIQuoteCustomizer(true, false, false);
      else   
      {
        quoteCustomizer = oldListenerInfo.quoteCustomizer;
        quoteCustomizer.removePRSet(oldListenerInfo.ccypair, oldRequestId);
      }
      // Spot stream details go to the spot update manager first, so spot updates reach the chosen
      // customizer.
      getParentRateReceiver().spotUpdateManager.addRFDSStreamDetails(userId, streamIdSpot, ccyPair, quoteCustomizer);
      // A count above one means this receiver already had a registration; for example, its second
      // request sees a count of 2. The stream's update thread is then given the spot adapter's
      // cached rates for the pair at once. A receiver's first request, with count 1, skips this.
      if (getReceiverCount(updateReceiver, rfdsNotifierCounter)>1) 
      {
        getParentRateReceiver().spotUpdateManager.getUpdateThread(streamIdSpot).queue(streamIdSpot, getParentRateReceiver().spotAdapter.getCcyPairCache(), ccyPair);
      }      
      
      if (sendRFDSFwd) 
      {
        rfdsFwd = new DefaultRFDS(userId, clientId, ccyPair, false, true,  'C');
        // sendRFDSFwd is true on this branch, so the last argument marks the request as a forward
        // one.
        streamIdFwd = sendRFDSToQuoteAdapterManager(true, ccyPair, rfdsFwd, oldRfdsFwd, sendRFDSFwd);
   
        // Cleanup for a failed forward request: a new receiver's count is undone, the PR set is
        // removed, and the user's spot stream details are removed from the spot update manager, in
        // that order.
        if (streamIdFwd==null) 
        {
          log.warn("Fwd RFDS request from parent rate receiver failed - return null stream");
          
          if (log.isDebugEnabled()) log.debug("Cleaning up after null stream for forward request ...");
          
          if (oldRequestId==null) 
          {
            // new request
            removeReceiver(rfdsUpdateNotifier, updateReceiver, rfdsNotifierCounter);          
          }
          
          quoteCustomizer.removePRSet(ccyPair, requestId);
          getParentRateReceiver().spotUpdateManager.removeRFDSForUser(userId, streamIdSpot, false);
          
          if (log.isDebugEnabled()) log.debug("... clean up finished");

          throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Failed to allocate stream for request", "SYSTEM ERROR");
        }
        
        // The forward stream uses the same customizer as the spot stream. The cached forward rates
        // are queued under the same count rule as for spot. When no forward stream is sent but the
        // old stream was a forward one, that old forward stream is cancelled at the quote adapter
        // manager.
        getParentRateReceiver().fwdUpdateManager.addRFDSStreamDetails(userId, streamIdFwd, ccyPair, quoteCustomizer);
        if (getReceiverCount(updateReceiver, rfdsNotifierCounter)>1) 
        {
          getParentRateReceiver().fwdUpdateManager.getUpdateThread(streamIdFwd).queue(streamIdFwd, getParentRateReceiver().fwdAdapter.getCcyPairCache(), ccyPair);
        }      
      }
      else if (oldStreamInfo!=null && !oldStreamInfo.isSpot) 
      {
        // we must cancel the old oldRfdsFwd if we're not going to send through a rfdsFwd
        cancelFwdRDFSStreamAtQuoteAdapterManager(oldStreamInfo);
      }

      //-------------------------------------------------------------------------------------   
      String mainStreamId   = sendRFDSFwd? streamIdFwd : streamIdSpot;
      // The main stream is the forward stream when there is one, otherwise the spot stream; the
      // spot id is kept as the second id only when there is a forward stream. Example: spot S1
      // with forward F1 gives main F1 and second S1, while spot-only S1 gives main S1 and second
      // null.
      String spotStreamId = sendRFDSFwd? streamIdSpot : null;
      
      if (oldListenerInfo ==null)
      {
        synchronized(getListenerMap()) 
        {
          // A new RFDS listener has no separate RFDS customizer and has isRFS false, so later
          // cleanup takes the RFDS path.
          getListenerMap().put(requestId, new GUIListenerInfo(quoteCustomizer, null, rfdsUpdateNotifier, updateReceiver, ccyPair, requestId, mainStreamId, false,prSet));
        }
      }
      else
      {
        synchronized(getListenerMap()) 
        {
          // The old listener object is updated in place and filed under the new id; its
          // customizer, notifier and receiver stay the same, so the receiver count is not touched.
          oldListenerInfo.ccypair = ccyPair;
          oldListenerInfo.streamId = mainStreamId;
          oldListenerInfo.requestId = requestId;
          oldListenerInfo.prSet = prSet;
          getListenerMap().put(requestId, oldListenerInfo);
        }
        // The old stream is cancelled at the update manager only after the new streams are
        // registered.
        if (oldStreamInfo!=null) 
          cancelRFDSAtUpdateManager(true, userId, oldStreamInfo);
      }
      
      //-------------------------------------------------------------------------------------    
      synchronized(getStreamInfoMap()) 
      {
        // Keyed by the main stream id; the last argument is true only for a spot-only request,
        // which lets later cancellation skip the forward stream.
        getStreamInfoMap().put(mainStreamId, new StreamInfo(mainStreamId, spotStreamId, ccyPair, true, true, !sendRFDSFwd));
      }
    } 
    catch (IncorrectLevelException e) 
    {
      // A wrong-level call is a logic error, so it is returned as non-retryable.
      log.error("*** operation at wrong level ***",e);
      throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "*** operation at wrong level *** -- Logic Error", e, "SYSTEM ERROR");			
    } 
    catch (PricingException e) 
    {
      // Pricing failures thrown above already did their own cleanup, so they pass through
      // unchanged.
      throw e;
    } 
    catch (FormattedException e) 
    {      
      log.error("FormattedException while requesting RFDSQuote",e);
      // reMapException turns the nested server exception into a PricingException with a message
      // the user can read.
      throw reMapException(e,"getting RFDS quote");
    } 
    catch (CallWrapperException e) 
    {      
      log.error("FormattedException while requesting RFDSQuote",e);
      // A new request's receiver count is undone before the mapped exception is thrown.
      if (oldRequestId==null) 
        removeReceiver(rfdsUpdateNotifier, updateReceiver, rfdsNotifierCounter);
      throw reMapException(e,"getting RFDS quote");
    } 
    catch (Exception e) 
    {      
      log.error("Exception processing submitRFDS",e);
      if (oldRequestId==null) 
        removeReceiver(rfdsUpdateNotifier, updateReceiver, rfdsNotifierCounter);
      throw new PricingException(ExceptionType.NULL, "Exception processing submitRFDS", e, "server.unexpectedException",new String[]{e.getMessage()});
    }
    // The request id given by the caller is returned, not a stream id.
    return requestId;
  }

  /**
   * Synchronized, so two first requests cannot run initialise at the same time. initialise logs
   * and swallows its own failures, so the second check is the one that reports them.
   */
  private synchronized void checkInitialised()
      throws PricingException
  {
    if (!initialised) 
    {
        try 
        {
          initialise(channelFactory, guiUser, manager, threadPool, true);
        }
        catch (Exception ex) 
        {
          throw new PricingException(ExceptionType.SYSTEM_RETRYABLE, "GuiRateManager not initialised", ex,"server.failedToInitialiseCorrectly",new String[]{ex.getMessage()});
        }
    }
    
    if (!initialised) 
    {
      throw new PricingException(ExceptionType.SYSTEM_RETRYABLE, "GuiRateManager not initialised","server.failedToInitialiseCorrectly",new String[]{"unknown reason"});
    }
  }

  /**
   * Replaces the PR set of a live RFDS request and recomputes the quote set for ccyPair, without
   * opening or closing any stream. The listener's stored prSet field is not changed. A null id, an
   * unknown id or a missing customizer is only logged.
   */
  public void changeRFDSPRSet(String requestId, String ccyPair, PRSet prSet)
  {
    if (log.isDebugEnabled())
      log.debug("changeRFDSSet: "+requestId+", ccyPair: "+ccyPair+", new PRSet: "+prSet );

    if (requestId==null)
    {
      log.warn("*** Null requestId in changeRFDSPRSet");
      return;
    }
    
    GUIListenerInfo guiListenerInfo;
    synchronized(getListenerMap()) 
    {
      guiListenerInfo = (GUIListenerInfo) getListenerMap().get(requestId);
    }
    if (guiListenerInfo!=null)
    {
      GUIQuoteCustomizer quoteCustomizer = guiListenerInfo.quoteCustomizer;
      if (quoteCustomizer!=null) 
      {
        quoteCustomizer.changePRSet(ccyPair, requestId, prSet);
        quoteCustomizer.recomputeQuoteSet(ccyPair);
      }
      else
      {
        log.warn("*** Failed to find customizer in listenerInfo: "+guiListenerInfo);
      }
    }
    else
    {
      log.warn("*** Failed to find listenerInfo for requestId: "+requestId);
    }
  }
  
  /**
   * Request an RFS quote, replacing the old request if one is given.
   */
  public RateRequestResult requestRFSQuote(
    PR                       prNew,
    String                   oldRequestId,
    UpdateReceiver           updateReceiver,
    RespondToSubmitRFS       respondToSubmitRFS,
    String                   aClientId,
    boolean                  zeroFilter
    ) 
  throws PricingException, CreditException
  {
    // May run initialise; throws a retryable PricingException if setup still fails.
    checkInitialised();
    
    // See if we must remove the oldRFS.
    String oldStreamId = null;
    StreamInfo  oldStreamInfo = null;
    GUIListenerInfo oldListenerInfo = null;
    // For a replacement, the old listener and its StreamInfo are both removed. cleanupRFSStream
    // returns the old stream id only when the old StreamInfo has a second stream id, and that id
    // lets the stream be updated instead of submitted again.
    if (oldRequestId!=null) {
      try 
      {
        synchronized(getListenerMap()) 
        {
          oldListenerInfo = (GUIListenerInfo) getListenerMap().remove(oldRequestId);
        }
        if (oldListenerInfo!=null) 
        {
          synchronized(getStreamInfoMap()) 
          {
            oldStreamInfo = (StreamInfo) getStreamInfoMap().remove(oldListenerInfo.streamId);
          }
        }
        oldStreamId = cleanupRFSStream(oldRequestId, oldStreamInfo, oldListenerInfo);
      }
      catch (Exception e) 
      {
        // Any failure while removing the old request turns this call into a new request:
        // oldRequestId is cleared, so isNewRequest below is true and the receiver is counted
        // again.
        log.warn("Problem cancelling old RFS -- ignoring it "+oldRequestId, e);
        oldListenerInfo = null;
        oldStreamInfo = null;
        oldRequestId = null;
        oldStreamId = null;
      }
    }
    
    boolean isNewRequest = oldRequestId==null; 
    
    // Each RFS gets a fresh id from the GUID factory. It carries aClientId, which may differ from
    // the clientId field, and the zeroFilter flag.
    RFS rfsRequest = new DefaultRFS(getGUIDFactory().create(), userId, aClientId, prNew,true, 'C', zeroFilter);
      
    // Retrieve the pr that came with the RFS and "boot-strap" a local prSet from it
    String ccyPair = prNew.getCcyPair();

    // A local PR set is built from the single PR, so the customizers can treat RFS and RFDS
    // requests the same way.
    DefaultPRSet prSet = new DefaultPRSet(prNew);
  
    if (log.isDebugEnabled())
      log.debug("Processing RFSQuote, PRset = "+prSet + " for receiver "+updateReceiver);
  
    //-------------------------------------------------------------------------------------    
    RateRequestResult result= null;
    String streamId = null;
    // Any product class id other than "SPOT", including null, counts as a forward request.
    final boolean isFwdRequest = !"SPOT".equals(rfsRequest.getPR().getProductClassId());
    try 
    {                   
      String checkResultCcyPair = null;
      String hypotheticalSpotName = null;
      String hypotheticalFwdName = null;
      
      // Only a spot adapter that is a RemoteStandardRateRequester gets a submit or an update;
      // otherwise result, streamId and the hypothetical names all stay null.
      if (getParentRateReceiver().spotAdapter instanceof RemoteStandardRateRequester) 
      {
        // A kept old stream id selects updateRFS on that stream; otherwise submitRFS opens a new
        // one.
        if (oldStreamId==null) 
        {
          result = ((RemoteStandardRateRequester) getParentRateReceiver().spotAdapter).submitRFS(rfsRequest);
        } 
        else 
        {
          result = ((RemoteStandardRateRequester) getParentRateReceiver().spotAdapter).updateRFS(rfsRequest, oldStreamId);
        }
        
        if (result==null) 
        {
          throw new PricingException(ExceptionType.BUSINESS_NORMAL, "Null response from ParentSpotQuoteAdapter", "SYSTEM ERROR");
        }
  
        streamId = result.getStreamId();
        checkResultCcyPair = result.getCcyPair();
        hypotheticalSpotName = result.getHypotheticalRFDSSpotName();
        hypotheticalFwdName  = result.getHypotheticalRFDSFwdName();
        if (log.isDebugEnabled())
          log.debug("parentQuoteUpdateManager returned: "+result);
      } 
      // A non-null currency pair in the result is what marks this RFS as backed by RFDS streams.
      boolean usesRfds = checkResultCcyPair!=null;
      if (log.isDebugEnabled())
        log.debug("Using RFDS:  "+usesRfds);
      
      // By this point we have the stream-id ... so we can add it to the customizer
      GUIQuoteCustomizer quoteCustomizer  = getGUIQuoteCustomizer(false, hypotheticalSpotName!=null, hypotheticalFwdName!=null);
      if (log.isDebugEnabled())
        log.debug("requestRFSQuote  quote  customizer: "+quoteCustomizer.name+" local pr set  "+prSet+" stream id "+streamId);        
  
      quoteCustomizer.addStream(prSet, streamId, false); 
  
      // If there's a related RFDS stream, add the PR set to the RFDS customizer as well
      GUIQuoteCustomizer rfdsGUIQuoteCustomizer = null;
      // When the RFS is RFDS-backed, an RFDS-shaped copy of the PR set joins the shared RFDS
      // customizer under the currency pair, and the RFS customizer also files the PR set under the
      // stream id.
      if (usesRfds) 
      {
        if (log.isDebugEnabled())
          log.debug("requestRFSQuote: adding PR to RFDS : "+prSet);
        
        rfdsGUIQuoteCustomizer =
              getGUIQuoteCustomizer(true, false, false);
        rfdsGUIQuoteCustomizer.addPRSet(ccyPair, makeRFDSPRSetFromRFSPRSet(prSet));
        quoteCustomizer.addPRSet(streamId, prSet);
      }
  
      // The stream id is used as both request id and stream id, so RFS requests are filed and
      // cancelled by stream id. After this, the receivers are linked, the RFS goes to the update
      // manager with both hasParent flags, the listener is stored, and success is reported to the
      // GUI from inside this call.
      GUIListenerInfo guiListenerInfo = new GUIListenerInfo(
          quoteCustomizer, 
          rfdsGUIQuoteCustomizer, 
          rfsUpdateNotifier,
          updateReceiver, 
          ccyPair, 
          streamId, 
          streamId, 
          true,  
          prSet); 
  
      //-------------------------------------------------------------------------------------  
      linkRFSReceivers(updateReceiver, isNewRequest, usesRfds, oldStreamId!=null);  
  

      //-------------------------------------------------------------------------------------  
      sendRFSToUpdateManager(
          myLevel.hasParent(), 
          myLevel.hasParent(), 
          streamId,
          rfsRequest,
          userId, 
          checkResultCcyPair, 
          streamId, 
          hypotheticalSpotName, 
          hypotheticalFwdName, 
          guiListenerInfo.quoteCustomizer, 
          ccyPair, 
          isFwdRequest, 
          true); 
      
      //-------------------------------------------------------------------------------------  
      // Register the listener under its stream id
      getListenerMap().put(streamId, guiListenerInfo);
      
      // Send the synchronous response back to the GUI
      respondToSubmitRFS.respondSubmitRFSSuccess(
          result, prNew.getCcyPair(), prNew.getProductClassId());
      
      if (log.isDebugEnabled())
        log.debug("requestRFSQuote Added ListenerInfo for stream "+streamId+" ="+guiListenerInfo);
    } 
    catch (CreditException creditException)
    {
      // Credit failures are rethrown unchanged, so the asynch caller can report them with their
      // own type.
      throw creditException;
    }
    catch (PricingException e) 
    {
      // Pricing failures, including the one for a null result, pass through unchanged.
      throw e;
    }
    catch (FormattedException e) 
    {      
      log.error("FormattedException while requesting RFSQuote",e);
      // The nested server exception is converted by reMapException.
      throw reMapException(e,"getting RFS Quote");
    } 
    catch (CallWrapperException e) 
    {      
      log.error("FormattedException while requesting RFSQuote",e);
      throw reMapException(e,"getting RFS Quote");
    } 
    catch (Exception e) 
    {      
      log.error("Exception processing submitRFS",e);
      // Any other failure is wrapped with its message as the parameter for
      // server.unexpectedException.
      throw new PricingException(ExceptionType.NULL, "Exception processing submitRFS", e, "server.unexpectedException",new String[]{e.getMessage()});
    }
    // Null when the spot adapter is not a RemoteStandardRateRequester.
    return result;
  }
  
  /**
   * Builds the RFDS form of an RFS PR set: id and currency pair are copied, the spot PR is rebuilt
   * from its id and pair only, and the forward points, outright and swap PRs each pass through
   * their defaultise method.
   */
  private PRSet makeRFDSPRSetFromRFSPRSet(PRSet prSet)
  throws ValidationException 
  {
    if (log.isDebugEnabled())
      log.debug("makeRFDSPRSetFromRFSPRSet: prSet = "+prSet);
    
    SpotPR spotPr = prSet.getSpotPR();
    DefaultSpotPR spotPRForRFDS;
    if (spotPr == null)
    {
      // A PR set without a spot PR gives an RFDS set without one.
      spotPRForRFDS = null;
    }
    else
    {
      spotPRForRFDS = new DefaultSpotPR(spotPr.getId(), spotPr.getCcyPair());
    }
    
    DefaultPRSet rfdsPRSet = new DefaultPRSet(
                    prSet.getId(), 
                    prSet.getCcyPair(), 
                    spotPRForRFDS,
                    DefaultFwdPointsPR.defaultise(prSet.getFwdPointsPR()),
                    DefaultOutrightPR.defaultise(prSet.getOutrightPR()), 
                    DefaultSwapPR.defaultise(prSet.getSwapPR()));
    return rfdsPRSet;
  }
  
  /**
   * Unwraps up to two layers of nested exception and builds a BUSINESS_NORMAL PricingException
   * from the innermost cause found. Example: a CallWrapperException wrapping a
   * CallWrapperException wrapping a BusinessNormalException maps to that BusinessNormalException's
   * message.
   */
  private PricingException reMapException(Exception e, String context) 
  {
    Throwable t = null;
    if (e instanceof CallWrapperException) 
    {
      t = ((CallWrapperException)e).getNestedException();
    }
    if (e instanceof FormattedException) 
    {
      t = ((FormattedException)e).getNestedException();
    }
    // One more call-wrapper layer is unwrapped, so a server exception wrapped twice is still
    // found.
    if (t instanceof CallWrapperException) 
    {
      t = ((CallWrapperException)t).getNestedException();
    }
    
    PricingException pr = null;
    if (t!=null) 
    {
      // A user-friendly cause supplies its own message key and parameters.
      if (t instanceof UserDisplayFriendly)
      {
        UserDisplayFriendly e2 = (UserDisplayFriendly)t;
        pr = new PricingException(ExceptionType.BUSINESS_NORMAL, "Exception reported from server whilst "+context, t, e2.getUserMessage(),e2.getMessageParameters());
      }
      else if (t instanceof BusinessNormalException) 
      {
        // A business exception's message is used directly as the user message, with no parameters.
        pr = new PricingException(ExceptionType.BUSINESS_NORMAL, "Exception reported from server whilst "+context, t, t.getMessage(), null);
      } 
      else 
      {          
        String exMessage = t.getMessage();
        String userMsg = exMessage;
        
        // For any other cause, the raw message is used unless the FX resource bundle has that
        // message as a key, in which case the bundle's text is used; either way it becomes the
        // parameter of server.unexpectedException.
        ResourceBundleManager res = ResourceBundleManager.getInstance();
        if (res.containsKey(ProductType.FX, exMessage)) 
        userMsg = res.getValue(ProductType.FX, exMessage);
    
        pr = new PricingException(ExceptionType.BUSINESS_NORMAL, "Exception reported from server whilst "+context, t, "server.unexpectedException",new String[]{userMsg});
      }
    } 
    else 
    {
      // With no nested cause, the outer exception's own message is used.
      pr = new PricingException(ExceptionType.BUSINESS_NORMAL,"Exception whilst "+context, e, "server.unexpectedException",new String[]{e.getMessage()});
    }    
    return pr;
  }

  /**
   * Changes the receiver counts to match what a new or replaced RFS needs. Example: a replacement
   * that drops RFDS backing, with a kept old stream, releases one RFDS registration. A new
   * RFDS-backed request adds one RFS and one RFDS registration.
   */
  private void linkRFSReceivers(UpdateReceiver updateReceiver, boolean isNewRequest, boolean hasRfds, boolean alreadyHadStream) 
  {
    if (isNewRequest)
    {
      // Only remember the updateReceiver for the first RateRequest.
      addReceiver(rfsUpdateNotifier, updateReceiver, rfsNotifierCounter);        
    }
    
    if (hasRfds) 
    {
      // alreadyHadStream is true only when the old RFDS-backed stream was kept, and that stream's
      // RFDS registration still stands, so no second count is added.
      if (!alreadyHadStream)
      {
        addReceiver(rfdsUpdateNotifier, updateReceiver, rfdsNotifierCounter);        
      }
    }
    else
    {
      // the old request had an RFDS stream which is no longer needed, so stop receiving its updates
      if (alreadyHadStream)
      {
        removeReceiver(rfdsUpdateNotifier, updateReceiver, rfdsNotifierCounter);        
      }
    }
  }
  
  /**
   * Increments the receiver's count and adds the receiver to the notifier only on the change from
   * 0 to 1. Example: three requests from one receiver leave a count of 3 and one notifier
   * registration.
   */
  protected void addReceiver(UpdateNotifier notifier, UpdateReceiver updateReceiver, Hashtable notifierCounter) 
  {
    Integer currentCount;
    synchronized (notifierCounter)
    {
      Integer existingCount = (Integer) notifierCounter.get(updateReceiver);
      if (existingCount==null)
        currentCount = new Integer(1);
      else
        currentCount = new Integer(1+existingCount.intValue());
    
      notifierCounter.put(updateReceiver, currentCount);

      // The counter check and the notifier add happen under the same lock, so two threads cannot
      // both add the same receiver.
      if (currentCount.intValue()==1)
        notifier.addReceiver(updateReceiver);
    }
    
    // Logged outside the lock; the notifier size shown may already include changes made by other
    // threads.
    if (log.isDebugEnabled()) log.debug("addReceiver: notifier ct "+notifier.getReceiverSize()+" count "+currentCount+" "+notifier+", rec: "+updateReceiver);
  }
  
  /**
   * Reverses addReceiver. A count of 1 removes the entry and drops the receiver from the notifier;
   * a higher count is stored again less one (2 becomes 1). An unknown receiver is ignored.
   */
  protected void removeReceiver(UpdateNotifier notifier, UpdateReceiver updateReceiver, Hashtable notifierCounter) 
  {
    Integer currentCount;
    synchronized (notifierCounter)
    {
      currentCount = (Integer) notifierCounter.remove(updateReceiver);
      if (currentCount!=null) 
      {
        if (currentCount.intValue()==1)
          notifier.removeReceiver(updateReceiver);            
        else
        {
          currentCount = new Integer(currentCount.intValue() - 1);
          notifierCounter.put(updateReceiver, currentCount);
        }
      }
    }
    
    if (log.isDebugEnabled()) log.debug("removeReceiver: notifier ct "+notifier.getReceiverSize()+" post count "+currentCount+" "+notifier+", rec: "+updateReceiver);
  }

  /**
   * Returns 0 for a receiver that has no entry; the value is unboxed on return.
   */
  protected int getReceiverCount(UpdateReceiver updateReceiver, Hashtable notifierCounter) 
  {
    Integer currentCount;
    currentCount = (Integer) notifierCounter.get(updateReceiver);
    if (currentCount==null) currentCount = new Integer(0);    
    if (log.isDebugEnabled()) log.debug("getReceiverCount: rec: "+updateReceiver+" count: "+currentCount);    
    return currentCount;
  }
    
  /**
   * For RFS requests the request id is the stream id under which requestRFSQuote stored the
   * listener.
   */
  public void cancelRFSQuote(String requestId) throws PricingException 
  {
    if (log.isDebugEnabled())
      log.debug("cancelRFSQuote "+requestId);

    GUIListenerInfo guiListenerInfo;    
    // An unknown id finds no listener, and the method then returns without error.
    guiListenerInfo = (GUIListenerInfo) getListenerMap().remove(requestId);
    
    StreamInfo      streamInfo;
    streamInfo = null;
    if (guiListenerInfo!=null) 
    {
      synchronized(getStreamInfoMap()) {
        streamInfo = (StreamInfo) getStreamInfoMap().remove(guiListenerInfo.streamId);
      }
    }    
    
    // A listener whose StreamInfo is missing is reported as an unknown request.
    if (streamInfo==null && guiListenerInfo!=null) throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Unknown requestId");
    
    if (guiListenerInfo!=null) cleanRFSResources(guiListenerInfo, streamInfo);
  }

  /**
   * Cancels the RFS at the parent spot adapter, then detaches the listener, then cancels at the
   * update manager. Only a failure in the first step is logged and skipped; a failure in the later
   * two steps becomes a PricingException.
   */
  private void cleanRFSResources(GUIListenerInfo guiListenerInfo, StreamInfo streamInfo) throws PricingException
  {
    if (log.isDebugEnabled())
      log.debug("cleanRFSResources "+streamInfo+" listener "+guiListenerInfo);
    
    try 
    {
      try {
        getParentRateReceiver().spotAdapter.cancelRFS(streamInfo.streamId);
        if (log.isDebugEnabled()) log.debug("CANCEL RFS streamInfo: "+streamInfo+" listenerInfo: "+guiListenerInfo);
      } catch (Exception e) {
        log.error("Could not cancel RFS on parent server "+guiListenerInfo.requestId, e);
      }
        
      cancelRFSListener(streamInfo, guiListenerInfo, guiListenerInfo.requestId);
      
      cancelRFSAtUpdateManager(true, streamInfo.streamId, !streamInfo.isSpot);
    } 
    catch (Exception e) 
    {
      log.error("Cancelling quote",e);
      throw new PricingException(ExceptionType.NULL, "Error cancelling quote", e,"server.unexpectedException",new String[]{e.getMessage()});
    }
  }

  /**
   * Undoes the registrations made by requestRFSQuote: one RFS receiver count, the stream and its
   * PR set in the RFS customizer, and the PR set in the shared RFDS customizer.
   */
  private void cancelRFSListener(StreamInfo streamInfo, GUIListenerInfo guiListenerInfo, String requestId) 
  {
    if (log.isDebugEnabled()) log.debug("cancelRFSListener "+requestId+" "+streamInfo+" "+guiListenerInfo);    
    removeReceiver(rfsUpdateNotifier, guiListenerInfo.updateReceiver, rfsNotifierCounter);
    guiListenerInfo.quoteCustomizer.removeStream(streamInfo.streamId);
    guiListenerInfo.quoteCustomizer.removePRSet(streamInfo.ccyPair, streamInfo.streamId);
    getGUIQuoteCustomizer(true, false, false).removePRSet(guiListenerInfo.ccypair, requestId);
    // Only RFDS-backed requests have an RFDS customizer, and only those took an RFDS receiver
    // count in linkRFSReceivers.
    if (guiListenerInfo.rfdsQuoteCustomizer!=null) 
    {
      removeReceiver(rfdsUpdateNotifier, guiListenerInfo.updateReceiver, rfdsNotifierCounter);
      guiListenerInfo.rfdsQuoteCustomizer.removePRSet(streamInfo.ccyPair, requestId);
    }
  }

  /**
   * Needs a non-null StreamInfo, and the listener that goes with it. Returns the stream id to
   * reuse, or null once the stream has been cancelled.
   */
  private String cleanupRFSStream(String requestId, StreamInfo oldStreamInfo, GUIListenerInfo listenerInfo) throws PricingException
  {
    String oldStreamId = null;
    if (oldStreamInfo==null) throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Unknown requestId");          
    
    listenerInfo.quoteCustomizer.removeStream(oldStreamInfo.streamId);
    
    // Keep the stream id when the RFS is powered by an RFDS, so the stream can be updated instead of cancelled
    if (oldStreamInfo.secondStreamId!=null) 
    {
      // The RFS is RFDS-backed: its PR set leaves the RFDS customizer, but the stream is kept for
      // updateRFS.
      listenerInfo.rfdsQuoteCustomizer.removePRSet(oldStreamInfo.ccyPair, requestId);          
      oldStreamId = oldStreamInfo.streamId;
    }
    else
    {        
      // The stream has no second id: it is cancelled at the update manager, and the caller opens a
      // new stream.
      cancelRFSAtUpdateManager(true, oldStreamInfo.streamId, !oldStreamInfo.isSpot);
    }
    return oldStreamId;
  }

  /**
   * Cancel the request linked to a stream that has closed, and remove it from the listener map.
   */ 
  private void cancelRequestOnStreamClosing(GUIListenerInfo guiListenerInfo, StreamInfo streamInfo) throws PricingException
  {
    if (log.isDebugEnabled()) log.debug("cancelRequestOnStreamClosing: "+guiListenerInfo);
    
    // Removes by the listener's own request id, which for RFS is the stream id; the StreamInfo was
    // already removed by streamTerminatedByLayerAbove.
    getListenerMap().remove(guiListenerInfo.requestId);

    if (guiListenerInfo.isRFS)  cleanRFSResources(guiListenerInfo, streamInfo);
    else cleanRFDSResources(guiListenerInfo, streamInfo);
  }
  
  /**
   * A null id or an unknown id is ignored without error.
   */
  public void cancelRFDSQuote(String requestId) throws PricingException {
    if (log.isDebugEnabled())
      log.debug("cancelRFDSQuote "+requestId);

    try 
    {
      if (requestId!=null)
      {
        GUIListenerInfo guiListenerInfo;
        synchronized(getListenerMap()) {
          guiListenerInfo = (GUIListenerInfo) getListenerMap().remove(requestId);
        }
  
        if (guiListenerInfo!=null) 
        {
          StreamInfo streamInfo;
          synchronized(getStreamInfoMap()) {
            // The StreamInfo is read but left in the map, unlike in cancelRFSQuote.
            streamInfo = (StreamInfo) getStreamInfoMap().get(guiListenerInfo.streamId);
          }
          
          cleanRFDSResources(guiListenerInfo, streamInfo);
        }
      }
    } 
    catch (FormattedException e)
    {      
      // Pricing failures from the cleanup pass through; formatted exceptions are mapped.
      throw reMapException(e,"cancelling RFDS Quote");
    }
  }  

  private void cleanRFDSResources(GUIListenerInfo guiListenerInfo, StreamInfo streamInfo) throws PricingException
  {
    if (log.isDebugEnabled())
      log.debug("cleanRFDSResources "+streamInfo+" listener "+guiListenerInfo);
    
    // The streams are cancelled before the listener's PR set and receiver count are released; an
    // exception from the stream step skips the listener step.
    cancelRFDSStream (streamInfo);
    cancelRFDSListener(guiListenerInfo.requestId, guiListenerInfo);
  }

  private void cancelRFDSListener(String requestId, GUIListenerInfo guiListenerInfo) throws PricingException
  {
    if (log.isDebugEnabled()) log.debug("cancelRFDSListener "+requestId+" "+guiListenerInfo);
    
    // A null listener is reported as an unknown request.
    if (guiListenerInfo==null) throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Unknown requestId");
    
    guiListenerInfo.quoteCustomizer.removePRSet(guiListenerInfo.ccypair, requestId);
    // Counted against rfdsNotifierCounter, but removed from the listener's own notifier, which is
    // rfdsUpdateNotifier for listeners created in requestRFDSQuote.
    removeReceiver(guiListenerInfo.updateNotifier, guiListenerInfo.updateReceiver, rfdsNotifierCounter);        
  } 

  private void cancelRFDSStream(StreamInfo streamInfo) throws PricingException
  {
    // A missing StreamInfo is reported as an unknown request.
    if (streamInfo==null) throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Unknown requestId");
    
    try 
    {
      if (log.isDebugEnabled()) 
        log.debug("Cancelling RFDS request: "+streamInfo);

      // Spot is cancelled first, then forward (skipped for spot-only streams), then the update
      // manager entry.
      cancelSpotRDFSStreamAtQuoteAdapterManager(streamInfo);
      cancelFwdRDFSStreamAtQuoteAdapterManager(streamInfo);
      cancelRFDSAtUpdateManager(true, userId, streamInfo);
    }
    catch (CallWrapperException e) 
    {      
      throw reMapException(e,"cancelling RFDS Quote");
    }
    catch (PricingException e1) 
    {
      throw e1;
    }
    catch (Exception e2) 
    {
      // Unexpected failures become non-retryable, since the layer above could not be reached.
      throw new PricingException(ExceptionType.SYSTEM_NON_RETRYABLE, "Could not cancel RFDS Quote at layer above", e2, "SYSTEM ERROR");
    }
  }
  
  private void cancelSpotRDFSStreamAtQuoteAdapterManager(StreamInfo streamInfo) throws Exception {
    log.debug("cancelSpotRDFSStreamAtQuoteAdapterManager info "+streamInfo);
    // The descriptor is built with the same user, client, pair and flags as the spot descriptor in
    // requestRFDSQuote.
    DefaultRFDS rfdsSpot = new DefaultRFDS(userId, clientId, streamInfo.ccyPair, true, true,  'C');
    getParentRateReceiver().spotAdapter.cancelSpotRFDS(rfdsSpot);    
  }

  private void cancelFwdRDFSStreamAtQuoteAdapterManager(StreamInfo streamInfo) throws Exception {
    log.debug("cancelFwdRDFSStreamAtQuoteAdapterManager info "+streamInfo);
    // Spot-only streams have no forward stream to cancel.
    if (!streamInfo.isSpot) 
    {
      DefaultRFDS rfdsFwd = new DefaultRFDS(userId, clientId, streamInfo.ccyPair, false, true,  'C');
      getParentRateReceiver().fwdAdapter.cancelForwardRFDS(rfdsFwd);
    }   
  }

  
  public void cancelRFSQuoteAsynch(
    final String requestId, 
    final RespondToCancelRFS respondToCancelRFS) 
  {
    if (log.isDebugEnabled())
      log.debug("cancelRFSQuoteAsynch info "+requestId);

    // The cancel callback is called without a null check, so respondToCancelRFS must not be null;
    // queue overflow is only logged, and then no callback fires.
    Runnable r = new Runnable() 
    {
      public void run() 
      {
        try 
        {
          cancelRFSQuote(requestId);
          respondToCancelRFS.respondCancelRFSSuccess();
        }
        catch (PricingException e1) 
        {
          respondToCancelRFS.respondCancelRFSFail(e1);
        }
      }
    };
    
    try {
      threadPool.invoke(r, false);
    } catch (QueueOverflowException e) { 
      log.warn("Shouldn't happen", e); 
    }
  }
  
  public void cancelRFDSQuoteAsynch(final String requestId, final RespondToCancelRFDS respondToCancelRFDS) 
  {
    log.debug("cancelRFDSQuoteAsynch requestId "+requestId);
    
    // Unlike the RFS variant, the callback is optional here.
    Runnable r = new Runnable() 
    {
      public void run() 
      {
        try {
          cancelRFDSQuote(requestId);
          if (respondToCancelRFDS!=null) respondToCancelRFDS.respondCancelRFDSSuccess();
        } 
        catch (PricingException e1) 
        {
          if (respondToCancelRFDS!=null) respondToCancelRFDS.respondCancelRFDSFail(e1);
        }
      }
    };
    
    try {
      threadPool.invoke(r, false);
    } catch (QueueOverflowException e) { 
      log.warn("Shouldn't happen", e); 
    }
  }  

  // Lazily create the shared customizers, one for RFDS and one per kind of RFS request
  private synchronized GUIQuoteCustomizer getGUIQuoteCustomizer(boolean isRFDS, boolean isSpot1, boolean isSpot2) 
  {
    // Synchronized, so each customizer is created only once. Each new customizer gets its notifier
    // as quote listener and this manager as stream-termination listener, so streams ended above
    // come back through streamTerminatedByLayerAbove. isRFDS takes precedence over the other two
    // flags.
    GUIQuoteCustomizer guiQuoteCustomizer = null;
    if (isRFDS) 
    {
      if (rfdsGUIQuoteCustomizer==null) 
      {
        rfdsGUIQuoteCustomizer = new GUIQuoteCustomizer();
        rfdsGUIQuoteCustomizer.addQuoteListener(rfdsUpdateNotifier);
        rfdsGUIQuoteCustomizer.addStreamTerminationListener(this);
      }
      guiQuoteCustomizer = rfdsGUIQuoteCustomizer;
    }
    else if (isSpot1) 
    {
      if (isSpot2) 
      {
        if (rfsCcyCcyGUIQuoteCustomizer==null) 
        {
          rfsCcyCcyGUIQuoteCustomizer = new GUIQuoteCustomizer(true, true);
          rfsCcyCcyGUIQuoteCustomizer.addQuoteListener(rfsUpdateNotifier);
          rfsCcyCcyGUIQuoteCustomizer.addStreamTerminationListener(this);
        }
        guiQuoteCustomizer = rfsCcyCcyGUIQuoteCustomizer;
      }
      else
      {
        if (rfsCcyStrGUIQuoteCustomizer==null) 
        {
          rfsCcyStrGUIQuoteCustomizer = new GUIQuoteCustomizer(true, false);
          rfsCcyStrGUIQuoteCustomizer.addQuoteListener(rfsUpdateNotifier);
          rfsCcyStrGUIQuoteCustomizer.addStreamTerminationListener(this);          
        }     
        guiQuoteCustomizer = rfsCcyStrGUIQuoteCustomizer;
      }
    }
    else if (isSpot2) 
    {
      if (rfsStrCcyGUIQuoteCustomizer==null) {
        rfsStrCcyGUIQuoteCustomizer = new GUIQuoteCustomizer(false, true);
        rfsStrCcyGUIQuoteCustomizer.addQuoteListener(rfsUpdateNotifier);
        rfsStrCcyGUIQuoteCustomizer.addStreamTerminationListener(this);
      }
      guiQuoteCustomizer = rfsStrCcyGUIQuoteCustomizer;
    }
    else
    {
      if (rfsStrStrGUIQuoteCustomizer==null) {
        rfsStrStrGUIQuoteCustomizer = new GUIQuoteCustomizer(false, false);
        rfsStrStrGUIQuoteCustomizer.addQuoteListener(rfsUpdateNotifier);
        rfsStrStrGUIQuoteCustomizer.addStreamTerminationListener(this);
      }     
      guiQuoteCustomizer = rfsStrStrGUIQuoteCustomizer;
    }
    
    return guiQuoteCustomizer;

  }
  
  /**
   * Removes the StreamInfo, then cancels every listener whose stream id matches. Listeners are
   * gathered first and cancelled afterwards; a failure for one request is logged and the loop goes
   * on.
   */
  public void streamTerminatedByLayerAbove(String streamId, boolean cascade)
  {
    if (streamId!=null) 
    {
      StreamInfo streamInfo;
      
      synchronized(getStreamInfoMap()) 
      {
        streamInfo = (StreamInfo) getStreamInfoMap().remove(streamId);
      }

      if (streamInfo!=null) 
      {
        if (log.isDebugEnabled()) log.debug("Stream Termination: "+streamId+", streamInfo: "+streamInfo);
        
        Vector deadRequests = new Vector();
        Enumeration listeners = getListenerMap().elements(); 
        while (listeners.hasMoreElements())
        {
          GUIListenerInfo guiListenerInfo2 = (GUIListenerInfo) listeners.nextElement();
          if (log.isDebugEnabled()) log.debug("Testing termination request for listener: "+guiListenerInfo2);
          if (streamId.equals(guiListenerInfo2.streamId))
          {
            if (log.isDebugEnabled()) log.debug("---- listener depends on stream - remove it");
            deadRequests.addElement(guiListenerInfo2);
          }
        }
        
        // Each dead request goes through cancelRequestOnStreamClosing, which takes the RFS or RFDS
        // cleanup path according to the listener's isRFS flag.
        if (deadRequests.size()>0) 
        {
          for (int i=0; i<deadRequests.size(); i++)
          {
            try
            {
              GUIListenerInfo deadRequest = (GUIListenerInfo) deadRequests.elementAt(i);
              if (log.isDebugEnabled()) log.debug("streamTerminatedByLayerAbove removing deadRequest1 "+deadRequest);
              cancelRequestOnStreamClosing(deadRequest, streamInfo);
            }
            catch (PricingException e)
            {
              log.warn("Stream Termination: exception whilst cleaning resources: "+e, e);
            }
          }
        }
      }
      
      //---------------------------------------------------------------------------       
      // if the streamId died and it was a spot stream then we must kill off streams that depend on it .
      if (cascade && (streamInfo==null || streamInfo.isSpot)) { 
        // Runs with cascade set when the ended stream was spot-only or unknown. Any StreamInfo
        // whose second id equals it is a forward stream built on it. Example: spot S1 ends, so the
        // entry with main F1 and second S1 has its listeners cancelled and is removed.
        Vector deadFwdStreams = new Vector();

        Enumeration streamInfos = getStreamInfoMap().elements();
        while (streamInfos.hasMoreElements())
        {
          StreamInfo streamInfo2 = (StreamInfo) streamInfos.nextElement();

          if (streamInfo2!=null) 
          {
            String spotStreamId = streamInfo2.secondStreamId;
            if (spotStreamId!=null) 
            {
              if (streamId.equals(spotStreamId)) 
              {
                if (log.isDebugEnabled()) log.debug("Fwd stream "+streamInfo2.streamId+" depends on terminated spot stream "+streamId);
                deadFwdStreams.addElement(streamInfo2.streamId);
                
                // there may now be some requests that need to be cleaned up
                Enumeration listeners2 = getListenerMap().elements(); 
                Vector deadRequests2 = new Vector();
                while (listeners2.hasMoreElements())
                {
                  GUIListenerInfo guiListenerInfo2 = (GUIListenerInfo) listeners2.nextElement();
                  if (log.isDebugEnabled()) log.debug("Testing termination request for fwd listener: "+guiListenerInfo2);
                  if (streamInfo2.streamId.equals(guiListenerInfo2.streamId))
                  {
                    if (log.isDebugEnabled()) log.debug("---- listener depends on fwd/spot stream - remove it");
                    deadRequests2.addElement(guiListenerInfo2);
                  }
                }
                
                if (deadRequests2.size()>0) 
                {
                  for (int i=0; i<deadRequests2.size(); i++)
                  {
                    try
                    {
                      GUIListenerInfo deadRequest = (GUIListenerInfo) deadRequests2.elementAt(i);
                      if (log.isDebugEnabled()) log.debug("streamTerminatedByLayerAbove removing deadRequest2 "+deadRequest);
                      cancelRequestOnStreamClosing(deadRequest, streamInfo2);
                    }
                    catch (PricingException e)
                    {
                      log.warn("Stream Termination: exception whilst cleaning resources for fwd listeners: "+e, e);
                    }
                  }
                } 
              }
            }
          }
        }
        
        if (deadFwdStreams.size()>0) 
        {  
          // Dead forward entries are removed only after the enumeration over the map is done.
          Hashtable streamInfoMap = getStreamInfoMap();
          Enumeration deadStreams = deadFwdStreams.elements();
          while (deadStreams.hasMoreElements())
          {
            String deadStream = (String) deadStreams.nextElement();
            if (log.isDebugEnabled()) log.debug("streamTerminatedByLayerAbove removing deadStream2 "+deadStream);
            streamInfoMap.remove(deadStream);
          }
        }
        //---------------------------------------------------------------------------       
      }
    }
  }
  
  /**
   * Has no body, so accepting a trade has no effect in this class.
   */
  public void acceptPI(String requestId, Trade trade) 
  { 
  }
  
  /**
   * The check and the assignment are not under a lock.
   */
  public GUIDFactory getGUIDFactory() {
    if (guidFactory==null) {
      guidFactory = new DefaultGUIDFactory("GRM", "_id");
    }
    return guidFactory;
  }
  

  //-----------------------------------------------------        
  public class GUIListenerInfo 
  {
    /**
     * One record per live request, kept in the listener map. Fields are public and changed in
     * place by requestRFDSQuote under the listener-map lock. rfdsQuoteCustomizer is set only for
     * RFDS-backed RFS requests, and isRFS chooses the cleanup path; for RFS requests, requestId
     * equals streamId.
     */
    public GUIQuoteCustomizer  quoteCustomizer;
    public GUIQuoteCustomizer  rfdsQuoteCustomizer;
    public UpdateNotifier      updateNotifier;
    public UpdateReceiver      updateReceiver;
    public String              ccypair;
    public String              requestId; 
    public String              streamId; 
    public boolean             isRFS;
    public PRSet               prSet;
    
    public GUIListenerInfo(
        GUIQuoteCustomizer quoteCustomizer, 
        GUIQuoteCustomizer rfdsQuoteCustomizer, 
        UpdateNotifier     updateNotifier, 
        UpdateReceiver     updateReceiver, 
        String             ccypair, 
        String             requestId, 
        String             streamId,
        boolean            isRFS,
        PRSet              prSet)
    {
      this.quoteCustomizer     = quoteCustomizer;
      this.rfdsQuoteCustomizer = rfdsQuoteCustomizer;
      this.updateNotifier      = updateNotifier;
      this.updateReceiver      = updateReceiver;    
      this.ccypair             = ccypair;
      this.requestId           = requestId; 
      this.streamId            = streamId;
      this.isRFS               = isRFS;
      this.prSet               = prSet;
    }

    /**
     * Used in debug logging; prSet is left out.
     */
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("requestId=");    
      sb.append(requestId);
      sb.append("|streamId=");    
      sb.append(streamId);
      sb.append("|quoteCustomizer=");    
      sb.append(quoteCustomizer);
      sb.append("|rfdsQuoteCustomizer=");    
      sb.append(rfdsQuoteCustomizer);
      sb.append("|updateNotifier=");    
      sb.append(updateNotifier);
      sb.append("|updateReceiver=");    
      sb.append(updateReceiver);
      sb.append("|ccypair=");      
      sb.append(ccypair);
      sb.append("|isRFS=");    
      sb.append(isRFS);
      
      return sb.toString();
    }
  }
  
  //-------------------------------------------
  static Class remoteStandardRateRequesterClass;
  
  /**
   * Turns ClassNotFoundException into a NoClassDefFoundError with the original as cause. Being an
   * Error, it passes through the catch (Exception) in initialise.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
