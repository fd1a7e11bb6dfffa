package com.db.fxplus.gui.fxplusapplet.guiserverclient;

/**
 * 
 * Trade blotter call backs when doing an RFDS cancellation
 *
 */
public interface RespondToCancelRFDS {
  
  /**
   * Success carries no data; only the Throwable overload of fail says why.
   */
  public void respondCancelRFDSSuccess();
  public void respondCancelRFDSFail();
  public void respondCancelRFDSFail(Throwable t);

}
