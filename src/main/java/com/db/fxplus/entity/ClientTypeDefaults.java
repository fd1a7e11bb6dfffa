package com.db.fxplus.entity;

/**
 * The default operations set allocated to a certain client type.
 */
public interface ClientTypeDefaults {
  public String getClientType();
  /**
   * Operation codes granted by default to every client of the type above.
   */
  public String[] getGrantedOperations();
}
