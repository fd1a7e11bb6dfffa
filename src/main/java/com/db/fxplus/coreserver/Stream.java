/*
 * Describes one price stream: its id, currency pair, spread group, users, PR set and open or
 * closed state. It records a spot adapter id and a forward adapter id for each PR, and it tracks
 * the last published value.
 */
package com.db.fxplus.coreserver;

import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.coreserver.productrequest.PRSet;

import java.util.Set;

public interface Stream {
  
  
  public String getId();
  
  public String getCcyPair();
  
  public String getSpreadGroupId();
  
  public int getUserCount();
  
  public boolean isUserStream();
  
  public boolean isDefaultStream();  
  
  public PRSet getPRSet(); 
  
  public void close();
  
  public boolean isClosed();
  
  /**
   * Spot and forward adapter ids are handled separately, each looked up and assigned for a given
   * PR.
   */
  public String getSpotAdapterId(PR pr);

  public String getFwdAdapterId(PR pr);

  public void assignSpotAdapterId(PR pr, String adapterId);

  public void assignFwdAdapterId(PR pr, String adapterId);

  /**
   * Each create method returns a Set of adapter ids: spot only, forward only, or both kinds.
   */
  public Set createSpotAdapterIdSet();

  public Set createFwdAdapterIdSet();

  public Set createAdapterIdSet();
  
  public String getLastPublished();

  public void setLastPublished(String lastPublished);
  
  public boolean isSpreadApplied();
  
  public char getSource();

  
}
