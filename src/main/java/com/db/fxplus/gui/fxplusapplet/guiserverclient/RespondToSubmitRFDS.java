package com.db.fxplus.gui.fxplusapplet.guiserverclient;

/**
 * 
 * Trade blotter call backs when doing an RFDS submission
 *
 */
public interface RespondToSubmitRFDS {
  
  /**
   * Both the request id and the rate arrive as Strings.
   */
  public void respondSubmitRFDSSuccess(String requestId, String rate);
  public void respondSubmitRFDSFail(Throwable t, String detail);

}
