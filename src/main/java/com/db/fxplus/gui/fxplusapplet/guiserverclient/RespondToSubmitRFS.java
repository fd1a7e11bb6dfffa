package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.pricing.ratereceiver.RateRequestResult;

/**
 * 
 * Trade blotter call backs when doing an RFS submission
 *
 */
public interface RespondToSubmitRFS {
  
  public void respondSubmitRFSSuccess(RateRequestResult result, String requestId, String rate);
  /**
   * Unlike RespondToSubmitRFDS, a failure here also carries the rate.
   */
  public void respondSubmitRFSFail(Throwable t, String detail, String rate);

}
