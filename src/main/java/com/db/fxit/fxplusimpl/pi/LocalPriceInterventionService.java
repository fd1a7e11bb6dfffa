/*
 * Records, per user, which currency pairs they will price for spot and forward requests, and uses
 * that to accept or refuse incoming price requests. configure must run first: it looks up the
 * Context and opens one publisher for the spot channel and one for the fwd channel across the
 * configured realms. A request that passes canProvideQuote is stored under its stream id in a
 * pickup map and published as a new event. pickup removes it, publishes a picked-up event and
 * returns the requester's listener. Acceptance and cancellation go through the same inner
 * publisher, which keeps its own stream id table so it can still find the request after pickup.
 */
package com.db.fxit.fxplusimpl.pi;

import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.RemoteQuoteListener;
import com.db.fxplus.coreserver.productrequest.PIPR;
import com.db.fxplus.coreserver.productrequest.SpotPIPR;
import com.db.fxplus.coreserver.productrequest.SwapPIPR;
import com.db.fxplus.coreserver.trading.Trade;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.permissioning.OperationsList;
import com.db.fxplus.permissioning.PermissionsHandler;
import com.db.fxplus.pi.PIException;
import com.db.fxplus.pi.PriceInterventionService;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.realm.ChannelNameFactory;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.comms.nirvana.DefaultMultiRealmChannelFactory;
import com.db.tradingplus.server.comms.nirvana.DefaultTopicPublisher;
import com.zalvavio.nirvana.client.nEventProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Price Intervention service that tracks which users are registered for which currency pairs and publishes
 * price requests and their status changes on the spot and fwd local price intervention channels.
 */
public class LocalPriceInterventionService implements PriceInterventionService, Configurable, Startable {

  /**
   * These map stream id to request and listener. An entry is added when a request is published and
   * removed by pickup, cancellation or a failed publish, so each request can be picked up at most once.
   */
  private Map nonPickedUpSpotStreamIdsToPRandRQLs = Collections.synchronizedMap(new HashMap());
  private Map nonPickedUpFwdStreamIdsToPRandRQLs = Collections.synchronizedMap(new HashMap());
  /**
   * Holds the sorted pair list that getAllCcyPairs caches on its first call; it stays null until
   * then.
   */
  private String[] allCcyPairs = null;
  private final Log log = LogFactory.getLog(this.getClass());
  /**
   * Each tracker maps a currency pair to the users registered for it, and registerForPriceRequests
   * fills the two independently.
   */
  private final CcyPairTracker ccyPairFwdTracker = new CcyPairTracker();
  private final CcyPairTracker ccyPairSpotTracker = new CcyPairTracker();

  private final PriceRequestStatusPublisher priceRequestStatusPublisher = new PriceRequestStatusPublisher();
  private Context context;

  public LocalPriceInterventionService() {
  }

  public void configure(Configuration config) throws ConfigurationException {
    // The Context must already be registered under "Context". Its id names both channels, and it
    // is kept for getAllCcyPairs.
    context = (Context) Registry.getInstance().lookup("Context");
    String spotChannelPath = ChannelNameFactory.createSpotLocalPriceInterventionChannel(context.getId());
    String fwdChannelPath = ChannelNameFactory.createFwdLocalPriceInterventionChannel(context.getId());
    String realmsString = config.getChild("realms").getValue();
    // The realms child holds a comma-separated list, so "r1,r2" gives two realms. Nothing is
    // trimmed, so any spaces stay in the names.
    String[] realms = realmsString.split(",");
    log.info("LocalPriceInterventionService init()ed, spot channel=" + spotChannelPath + ", fwd channel=" + fwdChannelPath + ", realms=" + Arrays.asList(realms));

    try {
      priceRequestStatusPublisher.init(spotChannelPath, fwdChannelPath, realms);
    } catch (CommsException e) {
      // A failure to set up the publishers is rethrown as a ConfigurationException, with the
      // original exception as its cause.
      throw new ConfigurationException(e.getMessage(), e);
    }
  }

  public void start() throws Exception {
    log.debug("starting");
    // Registrations are cleared on both start and stop, so users must register again after a
    // restart.
    ccyPairFwdTracker.removeAll();
    ccyPairSpotTracker.removeAll();
  }

  public void stop() throws Exception {
    log.debug("stopping");
    ccyPairFwdTracker.removeAll();
    ccyPairSpotTracker.removeAll();
  }


  /**
   * Replaces the current user's registrations for one channel type: the user is removed from every
   * pair in that tracker, then added for each given pair. For example, a user on EURUSD and GBPUSD
   * who registers [USDJPY] for spot ends up on USDJPY only, and their fwd registrations stay as
   * they were. An empty array just unregisters the user.
   */
  public void registerForPriceRequests(String[] ccyPair, boolean spot) {
    String user = getCurrentUser();
    log.info("User registered for ccypair.  User=" + user + ", CcyPair=" + Utilities.arrayToString(ccyPair) + "?" + spot);
    if (spot) {
      ccyPairSpotTracker.removeUser(user);
      for (int i = 0; i < ccyPair.length; i++) {
        ccyPairSpotTracker.add(user, ccyPair[i]);
      }
    } else {
      ccyPairFwdTracker.removeUser(user);
      for (int i = 0; i < ccyPair.length; i++) {
        ccyPairFwdTracker.add(user, ccyPair[i]);
      }
    }
  }

  public boolean canProvideQuote(PIPR pipr) {
    final String ccyPair = pipr.getCcyPair();
    if (log.isDebugEnabled()) {
      if (ccyPairSpotTracker.contains(ccyPair)) {
        log.debug("One or more spot users are registered for ccypair=" + ccyPair);
      } else {
        log.debug("No spot users registered for ccypair=" + ccyPair);
      }
      if (ccyPairFwdTracker.contains(ccyPair)) {
        log.debug("One or more fwd users are registered for ccypair=" + ccyPair);
      } else {
        log.debug("No fwd users registered for ccypair=" + ccyPair);
      }
    }
    // Only spot and swap requests can be quoted; any other type is logged and refused.
    final boolean spot = (pipr instanceof SpotPIPR);
    final boolean swap = (pipr instanceof SwapPIPR);

    if (spot) {
      log.info("##> "+ccyPairSpotTracker.toString());
      return ccyPairSpotTracker.contains(ccyPair);
    } else if (swap) {
      final SwapPIPR spipr = (SwapPIPR) pipr;
      // True when any fwd user is registered for the pair, or when either leg has tenor SPOT and a
      // spot user is registered. For example, a SPOT/1M swap on EURUSD with only spot users
      // passes, but a 1M/3M swap with only spot users does not.
      return (("SPOT".equals(spipr.getNearLeg().getTenorId())) || "SPOT".equals(spipr.getFarLeg().getTenorId())) && ccyPairSpotTracker.contains(ccyPair) || (ccyPairFwdTracker.contains(ccyPair));
    } else {
      log.error("Unhandled PIPR type");
      return false;
    }
  }

  public RemoteQuoteListener pickup(String streamId, boolean spot) {
    // The remove on the synchronized map is one atomic step, so when several callers pick up the
    // same stream id, only one gets the entry and the rest get null.
    PRandRQL pr = (PRandRQL) (spot ? nonPickedUpSpotStreamIdsToPRandRQLs : nonPickedUpFwdStreamIdsToPRandRQLs).remove(streamId);
    if (pr == null) {
      log.info("PR not available to be picked up, could be picked up already: " + streamId);
      return null;
    }
    // The picked-up event goes to the spot or fwd channel that matches the request type. A failure
    // there is only logged, so the listener is still returned.
    priceRequestStatusPublisher.publishPriceRequestPickedUp(streamId, pr);
    RemoteQuoteListener rql = pr.listener;

    String user = getCurrentUser();
    log.info("PR "+streamId+" picked up by "+user);
    return rql;
  }

  private String getCurrentUser() {
    // Reads the USER_ID property of the current call from the comms manager.
    return (String) DefaultManager.getManager().getProperty("USER_ID");
  }

  /**
   * Publishes the PIPR details to the local domain, after checking that someone is registered to price its
   * ccypair.
   */
  public void publishPriceRequest(RemoteQuoteListener rql, PIPR pipr) throws PIException {
    final String ccyPair = pipr.getCcyPair();
    // A request of an unknown type is refused here with a PIException, before isSpot below could
    // throw.
    if (!canProvideQuote(pipr)) {
      log.warn("Price Request made, but no listeners registered for the ccypair" + pipr);
      throw new PIException(ExceptionType.BUSINESS_NORMAL, "No price makers registered for ccypair=" + ccyPair);
    }
    (isSpot(pipr) ? nonPickedUpSpotStreamIdsToPRandRQLs : nonPickedUpFwdStreamIdsToPRandRQLs).put(pipr.getStreamId(), new PRandRQL(pipr, rql));
    // The entry is stored before publishing so that a pickup reacting to the published event can
    // find it. If publishing fails, the entry is removed again and the retryable PIException is
    // rethrown.
    try {
      priceRequestStatusPublisher.publishPriceRequest(pipr);
    } catch (PIException e) {
      (isSpot(pipr) ? nonPickedUpSpotStreamIdsToPRandRQLs : nonPickedUpFwdStreamIdsToPRandRQLs).remove(pipr.getStreamId());
      throw e;
    }
  }

  /**
   * Notifies the rest of the world that the price request has been accepted.
   */
  public void publishPriceRequestAccepted(String streamId, Trade trade) {
    // The trade always goes to the spot channel, and also to the fwd channel for swap requests.
    // The pickup maps are not touched here.
    priceRequestStatusPublisher.publishPriceRequestAccepted(streamId, trade);
  }

  /**
   * Notifies the rest of the world that the price request has been cancelled
   */
  public void publishPriceRequestCancelled(String streamId) {
    // The stream id is removed from both pickup maps because the request type is not known here.
    // This ends any pending pickup even if the cancel event cannot be published.
    nonPickedUpSpotStreamIdsToPRandRQLs.remove(streamId);
    nonPickedUpFwdStreamIdsToPRandRQLs.remove(streamId);
    priceRequestStatusPublisher.publishPriceRequestCancelled(streamId);
  }

  public static boolean isClientPermissionedForPI(String userId, String clientId) throws EntityException, FxplusSecurityException {
    PermissionsHandler ph = (PermissionsHandler) Registry.getInstance().lookup("PermissionsHandler");
    // True if the user may do either spot or fwd price intervention for the client.
    return (ph.isUserClientAllowedOperation(userId, clientId, OperationsList.SPOT_PRICE_INTERVENTION) || ph.isUserClientAllowedOperation(userId, clientId, OperationsList.FWD_PRICE_INTERVENTION));
  }

  /**
   * Swap requests count as fwd, and any other non-spot type throws an unchecked exception.
   */
  private static boolean isSpot(PIPR pipr) {
    if (pipr instanceof SpotPIPR) {
      return true;
    } else if ((pipr instanceof SwapPIPR)) {
      return false;
    } else {
      throw new RuntimeException("Unknown PI type:" + pipr.getClass());
    }
  }

  public String[] getAllCcyPairs() {
    // Built on the first call from the context's static data and reused afterwards, so configure
    // must have run to set context. For example, data for USDJPY and EURUSD yields [EURUSD,
    // USDJPY].
    if (allCcyPairs == null) {
      CcyPairData[] ccyPairData = context.getStaticDataManager().getCcyPairData();
      List ccyPairs = new ArrayList(ccyPairData.length);
      for (int i = 0; i < ccyPairData.length; i++) {
        ccyPairs.add(ccyPairData[i].getCcyPair());
      }
      Collections.sort(ccyPairs);
      allCcyPairs = (String[]) ccyPairs.toArray(new String[ccyPairs.size()]);
    }
    return allCcyPairs;
  }

  /**
   * Maps each currency pair to the set of users registered for it. Compound updates lock the map
   * itself, because the synchronized wrapper only guards single calls.
   */
  private static class CcyPairTracker {
    private final Map ccypairToUserset = Collections.synchronizedMap(new HashMap());

    public void add(String user, String ccypair) {
      synchronized (ccypairToUserset) {
        // This get-then-put creates the set for a pair's first user, and holding the lock stops
        // two concurrent adds from creating separate sets.
        Set users = (Set) ccypairToUserset.get(ccypair);
        if (users == null) {
          users = new HashSet();
          ccypairToUserset.put(ccypair, users);
        }
        users.add(user);
      }
    }

    public void removeUser(String user) {
      synchronized (ccypairToUserset) {
        Iterator sets = ccypairToUserset.values().iterator();
        while (sets.hasNext()) {
          Set users = (Set) sets.next();
          // Empty sets are left in the map, and contains treats them as having no registration.
          users.remove(user);
        }
      }
    }

    private void removeAll() {
      System.out.println("removeAll()");
      synchronized (ccypairToUserset) {
        ccypairToUserset.clear();
      }
    }

    private boolean contains(String ccyPair) {
      Set users = (Set) ccypairToUserset.get(ccyPair);
      // A pair is covered only if at least one user is in its set.
      return (users != null) && (!users.isEmpty());
    }

    /**
     * Lists each pair with its users, one pair per line, inside parentheses. The lock keeps the
     * map from changing during iteration.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      synchronized (ccypairToUserset) {
        Iterator ccypairs = ccypairToUserset.keySet().iterator();
        sb.append("( ");
        while (ccypairs.hasNext()) {
          String ccypair = (String) ccypairs.next();
          Set users = (Set) ccypairToUserset.get(ccypair);
          StringBuffer usersSb = new StringBuffer();
          Iterator userIterator = users.iterator();
          while(userIterator.hasNext()) {
            usersSb.append(" ").append(userIterator.next());
          }
          sb.append(ccypair).append(": ").append(usersSb.toString()).append("\n");
        }
        sb.append(" )");
      }
      return sb.toString();
    }
  }

  /**
   * Sends request lifecycle events on the spot and fwd channels. It keeps its own table from
   * stream id to request, which outlives pickup, so accept and cancel can still look up the
   * request type.
   */
  private class PriceRequestStatusPublisher {

    private DefaultTopicPublisher spotPublisher;
    private DefaultTopicPublisher fwdPublisher;

    private Map streamIdToPR = Collections.synchronizedMap(new HashMap());

    /**
     * Both publishers share one channel factory over the given realms, and separate property
     * tables give each its own channel name. init must run before any publish, or the publisher
     * fields stay null.
     */
    public void init(String spotChannelPath, String fwdChannelPath, String[] realms) throws CommsException {
      DefaultMultiRealmChannelFactory factory = new DefaultMultiRealmChannelFactory(realms);
      Hashtable props = new Hashtable();
      props.put("NIRVANA_CHANNEL_FACTORY", factory);
      props.put("NIRVANA_CHANNEL_NAME", spotChannelPath);
      spotPublisher = new DefaultTopicPublisher(props);
      props = new Hashtable();
      props.put("NIRVANA_CHANNEL_FACTORY", factory);
      props.put("NIRVANA_CHANNEL_NAME", fwdChannelPath);
      fwdPublisher = new DefaultTopicPublisher(props);
    }

    public void publishPriceRequest(PIPR pr) throws PIException {
      // The request is recorded before publishing and removed if publishing fails, so a failed
      // request leaves no entry behind.
      streamIdToPR.put(pr.getStreamId(), pr);
      nEventProperties npr = new nEventProperties();
      npr.put("ccypair", pr.getCcyPair());
      // Subscribers get the pair and the state "new" as event properties, with the request object
      // itself as the payload.
      npr.put("state", "new");
      DefaultTopicPublisher publisher = getPublisher(pr);
      try {
        publisher.publish(pr, npr);
      } catch (CommsException e) {
        streamIdToPR.remove(pr.getStreamId());
        log.error("Warning unable to publish pr:" + pr, e);
        throw new PIException(ExceptionType.SYSTEM_RETRYABLE, "Failed to publish Price Request");
      }
    }

    public void publishPriceRequestPickedUp(String streamId, PRandRQL pr) {
      nEventProperties npr = new nEventProperties();
      PIPR piPriceRequest = pr.pr;
      npr.put("ccypair", piPriceRequest.getCcyPair());
      npr.put("state", "pickedup");
      DefaultTopicPublisher publisher = getPublisher(piPriceRequest);
      try {
        // The payload is only the stream id, tagged with the state "pickedup". A send failure is
        // logged and swallowed.
        publisher.publish(streamId, npr);
      } catch (CommsException e) {
        log.info("Failed to publish message to PI traders saying streamId had been picked up, id=" + streamId);
      }
    }

    public void publishPriceRequestAccepted(String streamId, Trade trade) {
      // Removing the entry here means a later cancel for this stream finds nothing and publishes
      // no cancellation.
      PIPR pr = (PIPR) streamIdToPR.remove(streamId);
      nEventProperties npr = new nEventProperties();
      npr.put("stream_id", streamId);
      try {
        spotPublisher.publish(trade, npr);
      } catch (CommsException e) {
        log.warn("Unable to publish spot quote acceptance for stream:" + streamId, e);
      }
      // The fwd channel is added only for a known non-spot request, so an unknown stream id gets
      // the spot publish alone. A send failure is logged for each channel and not thrown.
      if (pr != null && !isSpot(pr)) {
        try {
          fwdPublisher.publish(trade, npr);
        } catch (CommsException e) {
          log.warn("Unable to publish fwd quote acceptance for stream:" + streamId, e);
        }
      }
    }

    public void publishPriceRequestCancelled(String streamId) {
      PIPR pr = (PIPR) streamIdToPR.remove(streamId);
      // A stream that is unknown, or already accepted or cancelled, publishes nothing.
      if (pr == null) {
        log.info("PriceRequest with streamId [" + streamId + "] is not available or already cancelled");
        return;
      }
      nEventProperties npr = new nEventProperties();
      npr.put("ccypair", pr.getCcyPair());
      npr.put("stream_id", streamId);
      try {
        // Cancellation is sent on both channels whatever the request type. The pickup maps are
        // cleared by the caller.
        spotPublisher.publish("cancelled", npr);
      } catch (CommsException e1) {
        log.warn("Unable to publish spot cancellation for stream:" + streamId, e1);
      }
      try {
        fwdPublisher.publish("cancelled", npr);
      } catch (CommsException e1) {
        log.warn("Unable to publish fwd cancellation for stream:" + streamId, e1);
      }
    }

    /**
     * Swap requests use the fwd publisher, and any other non-spot type makes isSpot throw.
     */
    private DefaultTopicPublisher getPublisher(PIPR pr) {
      return (isSpot(pr) ? spotPublisher : fwdPublisher);
    }
  }

  /**
   * Pairs a pending request with the listener to hand to whoever picks it up.
   */
  private class PRandRQL {
    PIPR pr;
    RemoteQuoteListener listener;

    public PRandRQL(PIPR pr, RemoteQuoteListener rql) {
      this.pr = pr;
      listener = rql;
    }
  }
}
