/*
 * A stream's identity and PR set are fixed when it is built. Two kinds of state change while it
 * lives: per-user subscription counts, and the adapter ids assigned to each PR for spot and
 * forward pricing. Every method that reads or changes these is synchronized on the stream.
 * addUser, removeUser and hasUser are package-private, for the stream manager's subscribe and
 * cancel paths. close only sets a flag; it leaves users and adapter ids in place.
 */
package com.db.fxit.fxplusimpl.coreserver;

import com.db.fxplus.coreserver.Stream;
import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * A default (RFDS) stream: one ccy pair priced for one spread group, shared by every user of
 * that group that subscribes to it. The users are counted per user id.
 */
public class DefaultStream implements Stream {

  private final String id;
  private final String ccyPair;
  private final String spreadGroupId;
  private final PRSet prSet;
  private final boolean spreadApplied;
  private final char source;
  /**
   * PR id -> adapter id, kept separately for spot and forward PRs.
   */
  private final Map spotAdapterIds = new HashMap();
  private final Map fwdAdapterIds = new HashMap();
  /** user id -> Integer subscriptions */
  private final Hashtable users = new Hashtable();
  /**
   * Not synchronized, unlike the user and adapter state.
   */
  private String lastPublished;
  private boolean closed;

  public DefaultStream(String id, String ccyPair, String spreadGroupId, PRSet prSet, boolean spreadApplied, char source) {
    this.id = id;
    this.ccyPair = ccyPair;
    this.spreadGroupId = spreadGroupId;
    this.prSet = prSet;
    this.spreadApplied = spreadApplied;
    this.source = source;
  }

  public String getId() { return id; }
  public String getCcyPair() { return ccyPair; }
  public String getSpreadGroupId() { return spreadGroupId; }
  public boolean isUserStream() { return false; }
  public boolean isDefaultStream() { return true; }
  public PRSet getPRSet() { return prSet; }
  public boolean isSpreadApplied() { return spreadApplied; }
  public char getSource() { return source; }
  public String getLastPublished() { return lastPublished; }
  public void setLastPublished(String lastPublished) { this.lastPublished = lastPublished; }

  /**
   * Sums the counts rather than counting keys. With {u1=2, u2=1} the result is 3, not 2.
   */
  public synchronized int getUserCount() {
    int count = 0;
    for (java.util.Iterator it = users.values().iterator(); it.hasNext();) {
      count += ((Integer) it.next()).intValue();
    }
    return count;
  }

  synchronized void addUser(String userId) {
    Integer count = (Integer) users.get(userId);
    // The first subscription stores 1; each later one adds one.
    users.put(userId, new Integer(count == null ? 1 : count.intValue() + 1));
  }

  /**
   * Takes one subscription of the user off; false when the user had none.
   */
  synchronized boolean removeUser(String userId) {
    Integer count = (Integer) users.get(userId);
    if (count == null) {
      return false;
    }
    // The entry is dropped at the last subscription, so hasUser turns false and the count no
    // longer includes the user.
    if (count.intValue() <= 1) {
      users.remove(userId);
    } else {
      users.put(userId, new Integer(count.intValue() - 1));
    }
    return true;
  }

  synchronized boolean hasUser(String userId) {
    return users.containsKey(userId);
  }

  /**
   * Only marks the stream; it does not clear users or adapters.
   */
  public synchronized void close() { closed = true; }
  public synchronized boolean isClosed() { return closed; }

  public synchronized String getSpotAdapterId(PR pr) { return (String) spotAdapterIds.get(pr.getId()); }
  public synchronized String getFwdAdapterId(PR pr) { return (String) fwdAdapterIds.get(pr.getId()); }
  public synchronized void assignSpotAdapterId(PR pr, String adapterId) { spotAdapterIds.put(pr.getId(), adapterId); }
  public synchronized void assignFwdAdapterId(PR pr, String adapterId) { fwdAdapterIds.put(pr.getId(), adapterId); }
  /**
   * A new set each time, so later assignments do not change it. Two PRs on the same adapter give
   * one id.
   */
  public synchronized Set createSpotAdapterIdSet() { return new HashSet(spotAdapterIds.values()); }
  public synchronized Set createFwdAdapterIdSet() { return new HashSet(fwdAdapterIds.values()); }

  public synchronized Set createAdapterIdSet() {
    // The union of spot and forward adapter ids.
    Set set = createSpotAdapterIdSet();
    set.addAll(fwdAdapterIds.values());
    return set;
  }

  public String toString() {
    // Prints the whole per-user count table, e.g. users={u1=2}.
    return "[Stream(" + id + "," + ccyPair + "," + spreadGroupId + ",users=" + users + ")]";
  }
}
