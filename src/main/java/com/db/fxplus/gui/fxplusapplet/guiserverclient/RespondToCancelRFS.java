package com.db.fxplus.gui.fxplusapplet.guiserverclient;

/**
 * 
 * Trade blotter call backs when doing an RFS cancellation
 *
 */
public interface RespondToCancelRFS {
  
  /**
   * Success carries no data; only the Throwable overload of fail says why.
   */
  public void respondCancelRFSSuccess();
  public void respondCancelRFSFail();
  public void respondCancelRFSFail(Throwable t);

}
