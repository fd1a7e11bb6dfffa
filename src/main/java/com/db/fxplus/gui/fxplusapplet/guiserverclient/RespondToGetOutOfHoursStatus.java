package com.db.fxplus.gui.fxplusapplet.guiserverclient;

/**
 * 
 * Call backs when getting the out of hours status 
 *
 */

public interface RespondToGetOutOfHoursStatus {
  
  /**
   * The boolean is the out-of-hours status; failure comes with or without a Throwable.
   */
  public void respondGetOutOfHoursStatusSuccess(boolean status);
  public void respondGetOutOfHoursStatusFail();
  public void respondGetOutOfHoursStatusFail(Throwable t);
}
