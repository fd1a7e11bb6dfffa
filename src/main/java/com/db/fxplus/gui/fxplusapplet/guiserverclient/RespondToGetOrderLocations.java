package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import java.util.Vector;

/**
 * 
 * Call backs when loading the order locations.
 *
 */
public interface RespondToGetOrderLocations {
  /**
   * The list is a raw Vector, so implementations must cast the elements.
   */
  public void respondGetOrderLocationsSuccess(Vector list);
  public void respondGetOrderLocationsFail();
  public void respondGetOrderLocationsFail(Throwable t);
}
