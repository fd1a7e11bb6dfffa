/*
 * Entity giving a schedule date and its date type.
 */
package com.db.fxplus.entity;

import com.db.tradingplus.common.entity.Entity;

import java.util.Date;

public interface RiskSettlementSchedule extends Entity {
  public static final String NO_RISK_TAKEN = "NRT";
  public static final String NO_SETTLEMENT = "NS";
  
  /**
   * This name differs from the interface name.
   */
  public static final String NAME = "RiskAssessmentSchedule";

	public Date getScheduleDate();
  public String getDateType();
}
