package com.db.fxplus.coreserver.trading;

import java.io.Serializable;
import java.util.Vector;

/**
 * Contains information on how to sort trades in a UI table.
 * Multiple level order by are allowed.
 * 
 */
public interface TradeSortBy extends Serializable{
  byte TRADE_ID = 0;
  byte PRODUCT = 1;
  byte CCY_PAIR = 2;
  byte VALUE_DATE = 3;
  byte AMOUNT1 = 4;
  byte AMOUNT2 = 5;
  byte ACCOUNT = 6;
  byte TRADE_DATE = 7;
  byte TRADE_TIME = 8;
  byte TRADER_ID = 9;
  byte STATUS = 10;
  void addOrderBy(byte indx,boolean isAscending);
  Vector getOrderBy();
  byte getOrderByColumn();
  boolean isAscending();
}
