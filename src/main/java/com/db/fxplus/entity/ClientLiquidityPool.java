/*
 * Read-only serializable view linking a currency pair and rate type to a pool id.
 */
package com.db.fxplus.entity;

import java.io.Serializable;

public interface ClientLiquidityPool extends Serializable {
  public String getCcyPair();
  public String getRateType();
  public String getPoolId();
}
