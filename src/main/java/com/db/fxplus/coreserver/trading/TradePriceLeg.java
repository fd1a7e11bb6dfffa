package com.db.fxplus.coreserver.trading;

import java.io.Serializable;
import java.util.Date;

/**
 * An interface for the individual price legs which make up a
 * 'TradePrice'.
 * 
 */
public interface TradePriceLeg extends Serializable{
  String FROM_PARENT="PARENT";
  Date getMaturityDate();
  double getTraderPrice();
  double getClientPrice();
  String getRoutingInfo();
  Trade getTrade();
  String getCcyPair();
}
