package com.db.fxplus.coreserver.trading;

/**
 * Constants for the various types of trade request that can be executed.
 * In practice it consists of Strings which are sent over the wire to
 * indicate to the receiver what type of trade request they are looking at.
 * 
 */
public class TradeRequestType{
  public static final String BROKER_REQUEST_TYPE=
      "BROKER_TRADE_REQUEST_TYPE";

  public static final String CLIENT_REQUEST_TYPE=
      "CLIENT_TRADE_REQUEST_TYPE";

  public static final String SALES_REQUEST_TYPE=
      "SALES_TRADE_REQUEST_TYPE";

  public static final String PROPRIETARY_REQUEST_TYPE=
      "PROPRIETARY_TRADE_REQUEST_TYPE";

  public static final String CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE=
      "CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE";
  public static final String FAST_ORDER_TRADE_REQUEST_TYPE=
		  "FAST_ORDER_TRADE_REQUEST_TYPE";
  
  public static final String UPLOAD_TRADE_REQUEST_TYPE=
		  "UPLOAD";
  
  public static boolean isInternal(String tradeRequestType)
  {
	  if (tradeRequestType.equals(TradeRequestType.SALES_REQUEST_TYPE) || tradeRequestType.equals(TradeRequestType.PROPRIETARY_REQUEST_TYPE))
	  {
		  return true;
	  }
	  else
	  {
		  return false;
	  }
  }
}
