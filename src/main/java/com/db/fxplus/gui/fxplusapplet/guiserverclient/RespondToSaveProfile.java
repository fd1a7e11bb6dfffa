package com.db.fxplus.gui.fxplusapplet.guiserverclient;

/**
 * 
 * Call back interface for profile save error/success.
 *
 */
public interface RespondToSaveProfile {
  /**
   * Neither callback carries a reason, so failures reach the implementation without detail.
   */
  public void respondSaveProfileSuccess();
  public void respondSaveProfileFail();
}
