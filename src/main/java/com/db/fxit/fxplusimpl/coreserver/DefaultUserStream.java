/*
 * Ties one user's request stream to a shared java.util.Timer. startExpirationTimer schedules a
 * one-shot task that asks the StreamManager to cancel the stream as expired after ttl ms, and
 * close cancels that task. The task field is guarded by the instance lock, and
 * startExpirationTimer returns without scheduling once isClosed reports true.
 */
package com.db.fxit.fxplusimpl.coreserver;

import com.db.fxplus.coreserver.StreamManager;
import com.db.fxplus.coreserver.SubscriberDetails;
import com.db.fxplus.coreserver.UserStream;
import com.db.fxplus.coreserver.productrequest.PRSet;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A user (RFS) stream: the quotes of one request of one user. Its time to live starts with the
 * first price intervention quote; when it runs out the stream is cancelled as expired.
 */
public class DefaultUserStream extends DefaultStream implements UserStream, SubscriberDetails {

  private static final Log log = LogFactory.getLog(DefaultUserStream.class);

  private final String userId;
  private final String clientId;
  private final long ttl;
  private final StreamManager streamManager;
  private final Timer timer;
  private TimerTask expiration;

  public DefaultUserStream(String id, String ccyPair, String spreadGroupId, PRSet prSet, boolean spreadApplied,
                           char source, String userId, String clientId, long ttl, StreamManager streamManager, Timer timer) {
    super(id, ccyPair, spreadGroupId, prSet, spreadApplied, source);
    this.userId = userId;
    this.clientId = clientId;
    this.ttl = ttl;
    this.streamManager = streamManager;
    this.timer = timer;
  }

  public boolean isUserStream() { return true; }
  public boolean isDefaultStream() { return false; }
  public SubscriberDetails getSubscriberDetails() { return this; }
  public String getUserId() { return userId; }
  public String getClientId() { return clientId; }
  public long getTTL() { return ttl; }
  /**
   * Counts the single subscriber while the stream is open, and 0 once it is closed.
   */
  public int getUserCount() { return isClosed() ? 0 : 1; }

  /**
   * Schedules at most one expiry task per stream: a second call, or a call after close, returns
   * without scheduling, so the ttl counts from the first call.
   */
  public synchronized void startExpirationTimer() {
    if (expiration != null || isClosed()) {
      return;
    }
    expiration = new TimerTask() {
      public void run() {
        try {
          streamManager.cancelRFS(getId(), QuoteSet.ON_TIME_HAS_PASSED.getMessage());
        } catch (Exception e) {
          log.warn("Could not cancel expired stream " + getId(), e);
        }
      }
    };
    // A negative ttl is clamped to 0 because Timer.schedule rejects a negative delay, e.g. ttl -5
    // cancels the stream at once.
    timer.schedule(expiration, Math.max(ttl, 0));
  }

  public synchronized boolean isExpirationTimerStarted() {
    return expiration != null;
  }

  /**
   * The task field stays set after cancel, so isExpirationTimerStarted still reports true and no
   * timer can be started again.
   */
  public synchronized void close() {
    super.close();
    if (expiration != null) {
      expiration.cancel();
    }
  }
}
