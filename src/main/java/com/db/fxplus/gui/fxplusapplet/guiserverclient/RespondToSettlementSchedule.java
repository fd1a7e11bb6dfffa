package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import java.util.Vector;

/**
 * 
 * Settlement schedule call backs
 *
 */
public interface RespondToSettlementSchedule {
  
  //get settlement schedule
  public void respondGetSettlementScheduleSuccess(Vector schedule);
  /**
   * Save success carries no data; both failures carry only the Throwable.
   */
  public void respondGetSettlementScheduleFail(Throwable t);
  
  //settlement schedule saved
  public void respondSaveSettlementScheduleSuccess();
  public void respondSaveSettlementScheduleFail(Throwable t);

}
