/*
 * Lets TenorListener instances register and unregister for tenor callbacks.
 */
package com.db.fxplus.coreserver;

public interface TenorAdapter {
  public void addTenorListener(TenorListener tenorListener);
  
  public void removeTenorListener(TenorListener tenorListener);
}
