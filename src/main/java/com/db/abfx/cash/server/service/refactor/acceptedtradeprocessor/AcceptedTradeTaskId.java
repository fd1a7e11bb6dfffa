/*
 * Defines nine fixed task identifiers as static constants, each built with a display name, an
 * ordinal from 0 to 8 and a two-letter code that getCode returns. Every constructor passes the
 * shared values vector to the base class constructor.
 */
package com.db.abfx.cash.server.service.refactor.acceptedtradeprocessor;

import java.util.Vector;

public class AcceptedTradeTaskId extends com.db.tradingplus.common.util.enum_.Enum {
  private static final long serialVersionUID = 1L;

  private final String code;
  
  /**
   * Declared before the constants so it is already set when their constructors pass it to the
   * superclass; static initialisers run in text order, so moving this below them would pass null
   * instead.
   */
  private static final Vector values = new Vector();
  
  public String getCode() {
    return this.code;
  }
  
  private AcceptedTradeTaskId(String name, int ordinal, String code) {
    super(values, name, ordinal);
    this.code = code;
  }
  
  public static final AcceptedTradeTaskId CREDIT_CHECK = new AcceptedTradeTaskId("Credit check", 0, "CC");
  
  public static final AcceptedTradeTaskId NOTIFY_PRICE_INTERVENTION = new AcceptedTradeTaskId("Notify price intervention", 1, "PI");
  
  public static final AcceptedTradeTaskId PUBLISH_TO_CLIENT = new AcceptedTradeTaskId("Publish to client", 2, "PC");
  
  public static final AcceptedTradeTaskId PUBLISH_TO_STP = new AcceptedTradeTaskId("Publish to STP", 3, "PS");
  
  public static final AcceptedTradeTaskId PUBLISH_TO_TRADE_BUS = new AcceptedTradeTaskId("Publish to TradeBus", 4, "PT");
  
  public static final AcceptedTradeTaskId WRITE_TRADE_DATA = new AcceptedTradeTaskId("Write trade data", 5, "WT");
  
  public static final AcceptedTradeTaskId NOTIFICATION_FROM_CLIENT = new AcceptedTradeTaskId("Notification from client", 6, "NC");
  
  public static final AcceptedTradeTaskId NOTIFICATION_FROM_TRADE_BUS = new AcceptedTradeTaskId("Notification from TradeBus", 7, "NT");
  
  public static final AcceptedTradeTaskId SYNC_TRADE_PROCESSING = new AcceptedTradeTaskId("Sync trade processing", 8, "SP");
}
