/*
 * Adds subscriber details and an expiration timer with a TTL to a Stream.
 */
package com.db.fxplus.coreserver;

public interface UserStream extends Stream {
  public SubscriberDetails getSubscriberDetails();
  
  public void startExpirationTimer();
  
  public boolean isExpirationTimerStarted();
  
  public long getTTL();
}
