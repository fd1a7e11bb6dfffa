/*
 * Both kinds of stream live in one table keyed by stream id. User streams come from RFS
 * submissions, and each gets the manager's expiration timer and a time to live. Default streams
 * come from RFDS subscriptions and count their users. Every removal goes through remove, which
 * closes the stream and tells each listener. The queries filter a snapshot of the table taken when
 * they are called. start creates the timer; stop removes every stream and then cancels the timer.
 */
package com.db.fxit.fxplusimpl.coreserver;

import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultFwdPointsPR;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultPRSet;
import com.db.fxit.fxplusimpl.coreserver.productrequest.DefaultSpotPR;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.Stream;
import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.coreserver.event.StreamManagerListener;
import com.db.fxplus.coreserver.productrequest.FwdPointsPR;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.TenorManager;
import com.db.fxplus.pricing.spread.SalesSpreadTenors;
import com.db.fxplus.pricing.spread.SpreadGroup;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.avalon.framework.activity.Startable;

/**
 * The server's StreamManager, registered as "StreamManager". An RFS gets a user stream named by
 * NameFactory.createUserStreamId and holding the decomposed PRSet of its request. An RFDS joins
 * the default stream of its client's spread group, pair, spread flag, source and kind, named by
 * NameFactory.createDefaultStreamId; the stream is made with the first user and removed with
 * the last. Every removal is reported to the StreamManagerListeners as
 * streamRemoved(streamId, isRfds, reason).
 */
public class DefaultStreamManager implements StreamManager, Startable {

  private static final Log log = LogFactory.getLog(DefaultStreamManager.class);

  /**
   * Stream id -> DefaultUserStream or DefaultStream.
   */
  private final Hashtable streams = new Hashtable();
  /**
   * Adding a listener that is already present does nothing, so each listener is told of a removal
   * once.
   */
  private final Vector listeners = new Vector();
  /**
   * A daemon timer, so it does not keep the JVM alive. It is handed to each user stream made by
   * submitRFS.
   */
  private Timer timer;

  public synchronized void start() {
    // Idempotent. After stop, the next start or submitRFS makes a fresh timer.
    if (timer == null) {
      timer = new Timer("StreamExpiration", true);
    }
  }

  public synchronized void stop() {
    // Streams are removed and listeners told before the timer is cancelled.
    stopAllStreams();
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  private Context getContext() {
    return (Context) Registry.getInstance().lookup("Context");
  }

  private Client getClient(String clientId) throws EntityException {
    Client client = (Client) getContext().getClientEntityManager().lookup(clientId);
    // An unknown client stops submits and RFDS cancels before any stream is touched.
    if (client == null) {
      throw new EntityException(ExceptionType.BUSINESS_REQUIRES_ATTENTION, "client data not found for id " + clientId);
    }
    return client;
  }

  public String submitRFS(RFS rfs) throws Exception {
    Client client = getClient(rfs.getClientId());
    String id = getContext().getNameFactory().createUserStreamId(rfs.getUserId(), rfs.getClientId(), rfs.getId(),
            rfs.isSpreadApplied(), rfs.getSource());
    DefaultPRSet prSet = new DefaultPRSet(rfs.getPR());
    // The request is decomposed before any stream exists; if that throws, nothing is registered.
    prSet.processRequest(log);
    boolean spot = "SPOT".equals(rfs.getPR().getProductClassId());
    // The client's TTL less its connectivity buffer. A spot TTL of 30000 with a buffer of 5000
    // gives 25000. A buffer larger than the TTL gives a negative value, which is passed on as is.
    long ttl = spot ? client.getSpotRfsTTL() - client.getSpotConnectivityBufferTTL()
            : client.getSwapRfsTTL() - client.getSwapConnectivityBufferTTL();
    Timer expirations;
    // start runs under the same lock that stop uses, so the timer read here is never null.
    synchronized (this) {
      start();
      expirations = timer;
    }
    // A stream with the same id replaces the earlier one. The earlier one is closed here, but
    // listeners are not told, because remove is not called.
    Stream old = (Stream) streams.put(id, new DefaultUserStream(id, rfs.getPR().getCcyPair(), client.getSpreadGroupId(),
            prSet, rfs.isSpreadApplied(), rfs.getSource(), rfs.getUserId(), rfs.getClientId(), ttl, this, expirations));
    if (old != null) {
      old.close();
    }
    log.info("RFS stream " + id + " submitted");
    return id;
  }

  public void cancelRFS(String rfsId) throws Exception {
    remove(rfsId, null);
  }

  /**
   * Callers pass the stream id and the cancel reason (a QuoteSet.CancelReason message).
   */
  public void cancelRFS(String streamId, String reason) throws Exception {
    remove(streamId, reason);
  }

  /**
   * The interbank flag is the stream's spread flag, as in the stream id.
   */
  public boolean cancelRFS(String userId, String clientId, String rfsId, boolean isInterbankRfs, char tradeSource) throws Exception {
    // Rebuilds the id exactly as submitRFS did. The arguments must match the submission, or
    // nothing is found and false is returned.
    return remove(getContext().getNameFactory().createUserStreamId(userId, clientId, rfsId, isInterbankRfs, tradeSource), null);
  }

  public String submitRFDS(RFDS rfds, boolean isSpot) throws Exception {
    Client client = getClient(rfds.getClientId());
    String spreadGroupId = client.getSpreadGroupId();
    String id = getContext().getNameFactory().createDefaultStreamId(spreadGroupId, rfds.getCcyPair(),
            rfds.isSpreadApplied(), rfds.getSource(), isSpot);
    // Lookup, creation and addUser happen under one lock, so two first subscribers to the same id
    // share one stream.
    synchronized (streams) {
      DefaultStream stream = (DefaultStream) streams.get(id);
      if (stream == null) {
        stream = new DefaultStream(id, rfds.getCcyPair(), spreadGroupId,
                createDefaultPRSet(id, rfds.getCcyPair(), spreadGroupId, isSpot), rfds.isSpreadApplied(), rfds.getSource());
        streams.put(id, stream);
        log.info("RFDS stream " + id + " opened");
      }
      stream.addUser(rfds.getUserId());
    }
    return id;
  }

  /**
   * The PRSet of a default stream: the spot, and for forwards one two-way points request per
   * tenor the spread group spreads for the pair (the pair's known tenors when it spreads none),
   * dated by the TenorManager.
   */
  private PRSet createDefaultPRSet(String id, String ccyPair, String spreadGroupId, boolean isSpot) throws Exception {
    DefaultSpotPR spotPR = new DefaultSpotPR(id, ccyPair);
    if (isSpot) {
      return new DefaultPRSet(id, ccyPair, spotPR, null, null, null);
    }
    TenorManager tenorManager = getContext().getTenorManager();
    SpreadGroup spreadGroup = (SpreadGroup) getContext().getSpreadGroupEntityManager().lookup(spreadGroupId);
    SalesSpreadTenors spreadTenors = spreadGroup == null ? null : spreadGroup.getSalesSpreadTenors(ccyPair, "A");
    // Uses the group's sales spread tenors for the pair when it has any. Otherwise it uses every
    // tenor in the TenorManager's table for the pair.
    Collection tenors = spreadTenors != null ? spreadTenors.getTenorIdSet().keySet() : tenorManager.getTenorTable(ccyPair).keySet();
    List fwds = new ArrayList();
    // Sorting makes the PR order independent of map order. The ids sort as strings, so 1W and 1M
    // come out as 1M, then 1W, with PR ids "<id>:1M" and "<id>:1W". Spot tenors are skipped
    // because the spot PR covers them.
    for (Iterator it = new TreeSet(tenors).iterator(); it.hasNext();) {
      String tenorId = (String) it.next();
      if (!tenorManager.isSpot(tenorId)) {
        fwds.add(new DefaultFwdPointsPR(id + ":" + tenorId, ccyPair, 'L', 'T', Double.NaN,
                tenorManager.getMaturityDate(ccyPair, tenorId), tenorId));
      }
    }
    return new DefaultPRSet(id, ccyPair, spotPR, (FwdPointsPR[]) fwds.toArray(new FwdPointsPR[fwds.size()]), null, null);
  }

  /**
   * Callers pass (userId, clientId, ccyPair, spreadApplied, source, isSpot): one subscription of
   * the user leaves the default stream; the stream is removed with its last user.
   */
  public void cancelRFDS(String userId, String clientId, String ccyPair, boolean spreadApplied, char source, boolean isSpot) throws Exception {
    // The client's current spread group is used. If it has changed since the subscription, the id
    // differs and the cancel only logs.
    String id = getContext().getNameFactory().createDefaultStreamId(getClient(clientId).getSpreadGroupId(), ccyPair,
            spreadApplied, source, isSpot);
    synchronized (streams) {
      DefaultStream stream = (DefaultStream) streams.get(id);
      // An unknown stream, or a user with no subscription, is logged and ignored rather than
      // thrown.
      if (stream == null || !stream.removeUser(userId)) {
        log.info("No RFDS subscription of " + userId + " to " + id);
        return;
      }
      // removed under the lock, so no subscriber joins the stream in between
      if (stream.getUserCount() == 0) {
        remove(id, null);
      }
    }
  }

  /**
   * Callers pass a default stream id: the stream is removed with all its users.
   */
  public void fullCancelRFDS(String streamId) throws Exception {
    remove(streamId, null);
  }

  private boolean remove(String streamId, String reason) {
    // The null guard avoids Hashtable's NullPointerException. Hashtable.remove is atomic, so when
    // two callers race, only one gets the stream and notifies.
    Stream stream = streamId == null ? null : (Stream) streams.remove(streamId);
    if (stream == null) {
      return false;
    }
    stream.close();
    log.info("Stream " + streamId + " removed" + (reason == null ? "" : " (" + reason + ")"));
    // A snapshot of the listeners, so a listener can add or remove listeners during the callback.
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++) {
      try {
        ((StreamManagerListener) all[i]).streamRemoved(streamId, stream.isDefaultStream(), reason);
      } catch (RuntimeException e) {
        // One failing listener is logged; the rest are still told.
        log.warn("Stream listener failed for " + streamId, e);
      }
    }
    return true;
  }

  public Stream getStream(String rfsId) {
    // Returns null for a null id instead of letting Hashtable throw.
    return rfsId == null ? null : (Stream) streams.get(rfsId);
  }

  /**
   * A null filter or kind 0 matches everything. Kind 1 matches user streams only; any other kind
   * matches default streams only.
   */
  private List select(String adapterId, String ccyPair, String spreadGroupId, String userId, int kind) {
    List result = new ArrayList();
    // A snapshot, so streams added or removed during the scan do not disturb it.
    Object[] all = streams.values().toArray();
    for (int i = 0; i < all.length; i++) {
      Stream stream = (Stream) all[i];
      if ((adapterId == null || stream.createAdapterIdSet().contains(adapterId))
              && (ccyPair == null || ccyPair.equals(stream.getCcyPair()))
              && (spreadGroupId == null || spreadGroupId.equals(stream.getSpreadGroupId()))
              && (userId == null || isOf(stream, userId))
              && (kind == 0 || (kind == 1) == stream.isUserStream())) {
        result.add(stream);
      }
    }
    return result;
  }

  private static boolean isOf(Stream stream, String userId) {
    // Any stream that is not a DefaultUserStream is taken to be a DefaultStream.
    return stream instanceof DefaultUserStream ? userId.equals(((DefaultUserStream) stream).getUserId())
            : ((DefaultStream) stream).hasUser(userId);
  }

  private static String[] ids(List streams) {
    String[] ids = new String[streams.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = ((Stream) streams.get(i)).getId();
    }
    return ids;
  }

  public Set getStreamsForAdapterId(String adapterId, String ccyPair) {
    // Returns the Stream objects themselves, not their ids.
    return new java.util.HashSet(select(adapterId, ccyPair, null, null, 0));
  }

  public Set getStreamsForAdapterId(String adapterId) {
    return getStreamsForAdapterId(adapterId, null);
  }

  public void addStreamManagerListener(StreamManagerListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeStreamManagerListener(StreamManagerListener listener) {
    listeners.remove(listener);
  }

  /**
   * The user's RFS streams are cancelled and the user leaves every default stream.
   */
  public void logout(String userId) {
    // Collected before any removal. A stream already removed by someone else makes remove return
    // false, which is harmless.
    List own = select(null, null, null, userId, 0);
    for (Iterator it = own.iterator(); it.hasNext();) {
      Stream stream = (Stream) it.next();
      synchronized (streams) {
        boolean last = true;
        if (!(stream instanceof DefaultUserStream)) {
          // Drains every subscription of the user. A user subscribed three times is removed three
          // times; the fourth call returns false.
          while (((DefaultStream) stream).removeUser(userId)) {
          }
          // A default stream is removed only when no other user still holds it.
          last = stream.getUserCount() == 0;
        }
        if (last) {
          remove(stream.getId(), null);
        }
      }
    }
  }

  public String[] listUserStreams() {
    return ids(select(null, null, null, null, 1));
  }

  public String[] listDefaultStreams() {
    return ids(select(null, null, null, null, 2));
  }

  /**
   * The price channels the stream's quotes go to: the spread group's spot or forward channel.
   */
  public Vector listRealmsForStreamId(String streamId, boolean spreadGranularity) {
    Vector realms = new Vector();
    Stream stream = getStream(streamId);
    if (stream != null) {
      try {
        SpreadGroup group = (SpreadGroup) getContext().getSpreadGroupEntityManager().lookup(stream.getSpreadGroupId());
        if (group != null) {
          // A stream counts as spot when its id says so or its PR set has no forward points
          // request.
          boolean spot = getContext().getNameFactory().isSpotStreamId(streamId) || !stream.getPRSet().hasFwdPointsRequest();
          realms.add(spot ? group.getSpotPriceChannel() : group.getForwardPriceChannel());
        }
      } catch (EntityException e) {
        // A failed group lookup gives an empty list, so such a stream matches no realm.
        log.warn("No spread group for " + streamId, e);
      }
    }
    return realms;
  }

  public void stopStreamsForRealm(String realmName) {
    String[] all = listAllStreams();
    for (int i = 0; i < all.length; i++) {
      // Each matching stream goes through remove, so listeners are told of each one.
      if (listRealmsForStreamId(all[i], false).contains(realmName)) {
        remove(all[i], null);
      }
    }
  }

  public String[] listAllStreams() {
    return ids(select(null, null, null, null, 0));
  }

  public void stopAllStreams() {
    String[] all = listAllStreams();
    for (int i = 0; i < all.length; i++) {
      remove(all[i], null);
    }
  }

  public String[] listStreamsForSpreadGroup(String spreadGroup) {
    return ids(select(null, null, spreadGroup, null, 0));
  }

  /**
   * user id -> Vector of the ids of the user's streams.
   */
  public Hashtable listStreamsPerUser() {
    // Only user streams are listed; default streams, which are shared by many users, are left out.
    Hashtable perUser = new Hashtable();
    Object[] all = streams.values().toArray();
    for (int i = 0; i < all.length; i++) {
      if (all[i] instanceof DefaultUserStream) {
        DefaultUserStream stream = (DefaultUserStream) all[i];
        Vector ids = (Vector) perUser.get(stream.getUserId());
        if (ids == null) {
          ids = new Vector();
          perUser.put(stream.getUserId(), ids);
        }
        ids.add(stream.getId());
      }
    }
    return perUser;
  }

  public boolean cancelClientRFSStreams(String clientId) throws Exception {
    boolean any = false;
    Object[] all = streams.values().toArray();
    for (int i = 0; i < all.length; i++) {
      if (all[i] instanceof DefaultUserStream && clientId.equals(((DefaultUserStream) all[i]).getClientId())) {
        // remove is evaluated first so that every matching stream is removed. Written as any ||
        // remove, it would stop removing after the first success.
        any = remove(((Stream) all[i]).getId(), null) || any;
      }
    }
    return any;
  }
}
