/*
 * A settlement schedule entry: a date passed through the midnight-GMT helper, plus a date type.
 * Its key is the date as ddMMyyyy, a dot, then the type.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.RiskSettlementSchedule;
import com.db.tradingplus.common.util.Utilities;

import java.io.Serializable;
import java.util.Date;

public class DefaultRiskSettlementSchedule implements Serializable, RiskSettlementSchedule
{

  private static final long serialVersionUID = 1L;

  Date scheduleDate;
  String dateType;

  /**
   * Leaves both fields null.
   */
  public DefaultRiskSettlementSchedule()
  {
  }

  public DefaultRiskSettlementSchedule(Date scheduleDate, String dateType)
  {
    this.scheduleDate = Utilities.getMidnightGMTDate(scheduleDate);
    this.dateType = dateType;
  }

  public Date getScheduleDate()
  {
    return scheduleDate;
  }

  public String getDateType()
  {
    return dateType;
  }

  public String getKey()
  {
    // Day, then month, then year, so an entry of type "FIX" gives eight digits followed by ".FIX".
    String dateStr = Utilities.formatDate(scheduleDate, "ddMMyyyy");
    return new StringBuffer().append(dateStr).append(".").append(dateType).toString();
  }

}
