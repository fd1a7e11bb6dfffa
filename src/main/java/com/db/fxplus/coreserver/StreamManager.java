package com.db.fxplus.coreserver;

import com.db.fxplus.coreserver.event.StreamManagerListener;
import com.db.fxplus.coreserver.rfs.RFDS;
import com.db.fxplus.coreserver.rfs.RFS;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Submits and cancels RFS and RFDS streams, and finds streams by id, adapter, realm, spread group
 * or user.
 */
public interface StreamManager {
  public String submitRFS(RFS rfs) throws Exception;

  public void cancelRFS(String rfsId) throws Exception;
  
  /**
   * Unlike the single-id form, this one returns a boolean and takes the user, the client, the
   * interbank flag and the trade source.
   */
  public boolean cancelRFS(String userId, String clientId, String rfsId, boolean isInterbankRfs, char tradeSource) throws Exception;
  
  public String submitRFDS(RFDS rfds, boolean relevant) throws Exception;
  
  public void cancelRFDS(String ccyPair, String clientId, String userId, boolean isInterbankRfs, char tradeSource, boolean manualCancelled)  throws Exception;
  
  /**
   * Takes only the pair, whereas cancelRFDS also names the client, user and source.
   */
  public void fullCancelRFDS(String ccyPair)  throws Exception;

  /**
   * Returns the stream according to the id;
   * 
   * @param rfsId
   * @return null if the stream does not exist
   */
  public Stream getStream(String rfsId);
  /**
   * Returns the streams according to the AdapterId;
   * 
   * @param adapterId
   * @return <code>Set[Stream]</code> of streams that contain this adapterId
   */
  public Set getStreamsForAdapterId(String adapterId, String ccyPair);
  
  public Set getStreamsForAdapterId(String adapterId);

  public void addStreamManagerListener(StreamManagerListener listener);

  public void removeStreamManagerListener(StreamManagerListener listener);

  /**
   * It is possible for a user to have two instances.
   * 
   * @param userId
   */
  public void logout(String userId);
  
  public String[] listUserStreams();
  
  public String[] listDefaultStreams();

  public Vector listRealmsForStreamId(String streamId, boolean spreadGranularity);
  
  public void stopStreamsForRealm(String realmName);

  
  /**
   * 
   * @return an array of all streams
   */
  public String[] listAllStreams();
  
  public void stopAllStreams();
  
  public String[] listStreamsForSpreadGroup(String spreadGroup);

  /**
   * A raw Hashtable: the key and value types are not declared.
   */
  public Hashtable listStreamsPerUser();
 
  
  public boolean cancelClientRFSStreams(String clientId)  throws Exception;
  
  /**
   * Both arguments are Strings, pair first and id second. Swapping them still compiles.
   */
  public void cancelRFS(String ccyPair, String id) throws Exception;

}
