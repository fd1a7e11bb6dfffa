/*
 * Callback that is handed one TenorsInfo change at a time.
 */
package com.db.fxplus.comms.nirvana.tenors;

public interface TenorsListener {
  public void processTenors(TenorsInfo tenorsInfo);
}
