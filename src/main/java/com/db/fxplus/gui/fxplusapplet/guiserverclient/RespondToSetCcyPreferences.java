/*
 * Declares the callbacks for saving currency preferences: two success forms, one bare failure
 * form, and a callback that takes a currency pair preference string.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import com.db.fxplus.orders.OrderOperationStatus;

import java.util.Vector;

/**
 * 
 * Call backs for currency preferences save.
 *
 */
public interface RespondToSetCcyPreferences {
  /**
   * This success form carries an order status together with the preferences in a raw Vector.
   */
  public void respondSetCcyPreferencesSuccess(OrderOperationStatus status, Vector ccyPrefs);
  public void respondSetCcyPreferencesSuccess(String tabName);
  public void respondSetCcyPreferencesFail();
  public void respondSetViewedTab(String ccyPairPref);
  
}
