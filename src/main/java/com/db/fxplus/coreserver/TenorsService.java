/*
 * Refreshes tenor data either from a currency pair with a tenor map and an operation code, or from
 * a TenorsInfo.
 */
package com.db.fxplus.coreserver;

import com.db.fxplus.comms.nirvana.tenors.TenorsInfo;
import com.db.fxplus.entity.EntityException;
import com.db.tradingplus.common.comms.CommsException;

import java.util.Map;

public interface TenorsService {
	
  /**
   * The int operation parallels TenorsInfo.getOperation, whose codes are TENORS_ADDED (0) and
   * TENORS_UPDATED (1).
   */
  public void refresh(String ccyPair, Map tenorsMap, int operation) throws CommsException, EntityException;
    
  public void refresh(TenorsInfo tenorsInfo) throws CommsException, EntityException;
  
}
