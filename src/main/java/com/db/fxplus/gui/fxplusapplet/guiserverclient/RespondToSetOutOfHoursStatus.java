package com.db.fxplus.gui.fxplusapplet.guiserverclient;

/**
 * 
 * Call backs when setting the out of hours status 
 *
 */

public interface RespondToSetOutOfHoursStatus {
  
  /**
   * The boolean is the status that was set; failure comes with or without a Throwable.
   */
  public void respondSetOutOfHoursStatusSuccess(boolean status);
  public void respondSetOutOfHoursStatusFail();
  public void respondSetOutOfHoursStatusFail(Throwable t);
}
