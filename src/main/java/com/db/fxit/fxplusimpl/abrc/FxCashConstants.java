/*
 * Shared codes used across the application, grouped as tenor ids, rate types, side codes, product
 * classes, trade action and status codes, liquidity sources, blotter views, trade types, trade
 * sides, configuration property keys, trade sources and blotter row limits. As interface fields
 * they are implicitly public, static and final, and implementing classes can use them unqualified.
 * Several values recur across groups, so a code only has meaning together with the group it was
 * taken from.
 */
package com.db.fxit.fxplusimpl.abrc;

public interface FxCashConstants {
	    /* 
	     * Constants, broken out into different groups.
	     */	
	    public static final String LOGIN = "LOGIN_";
		/* Deal tenor constants */
	    public static final String TOM_ID = "T";
	    public static final String TOM_NEXT_ID = "TN";
	    public static final String OVERNIGHT_ID = "O";
	    public static final String OVERNIGHT_SWAP_ID = "ON";
	    /**
	     * SPOT_ID, SPOT_RATE_TYPE and SPOT_PRODUCT_CLASS all equal "SPOT", so comparing the string
	     * alone cannot tell which group a value came from.
	     */
	    public static final String SPOT_ID = "SPOT";
	    public static final String SPOT_NEXT_ID = "SN";

	    /* Rate Types */
	    public static final String SPOT_RATE_TYPE = "SPOT";
	    public static final String FWD_RATE_TYPE = "FWD";

	    /**
	     * 'B' here also equals TRADE_BOOKED, and UNDEFINED's 'U' equals TRADE_UNCONFIRMED and
	     * TRADE_SOURCE_UPLOAD.
	     */
	    public static final char BUY = 'B';
	    public static final char SELL = 'S';
	    public static final char BUY_AND_SELL = 'T';
	    public static final char LEFT = 'L';
	    public static final char RIGHT = 'R';
	    public static final char UNDEFINED = 'U';
	    
	    /* Product class constants */
	    public static final String SPOT_PRODUCT_CLASS = "SPOT";
	    public static final String OUTRIGHT_PRODUCT_CLASS = "OUTRIGHT";
	    public static final String SWAP_PRODUCT_CLASS = "SWAP";
	    public static final String FWD_POINTS_PRODUCT_CLASS = "FWD_POINTS";
	    
	    /* Trade action type constants */
	    public static final char NEW_TRADE = 'N';
	    /**
	     * CANCELLATION_TRADE, MODIFICATION_TRADE and AGGREGATION_TRADE share 'C', 'M' and 'A' with
	     * TRADE_CANCELLED, TRADE_MODIFIED and AGGREGATED below, so action and status fields must
	     * be kept apart.
	     */
	    public static final char CANCELLATION_TRADE = 'C';
	    public static final char MODIFICATION_TRADE = 'M';
	    public static final char AGGREGATION_TRADE = 'A';
	    
	    /* Trade status constants */
	    public static final char TRADE_FAILED = 'F';
	    public static final char TRADE_UNCONFIRMED = 'U';
	    public static final char TRADE_PENDING = 'P';
	    public static final char TRADE_BOOKED = 'B';
	    public static final char TRADE_CANCELLED = 'C';
	    public static final char TRADE_MODIFIED = 'M';
	    public static final char AWAITING_AGGREGATION = 'W';
	    public static final char AGGREGATED = 'A';
	    	    
	    /* Source of Liquidity */
	    public static final String SOURCE_TRADER_LIQUIDITY = "T";
	    /**
	     * These are Strings, so "S" here and SPOT_SELL_TRADE_TYPE compare equal with equals, while
	     * the char SELL does not.
	     */
	    public static final String SOURCE_SALES_LIQUIDITY = "S";
	    public static final String SOURCE_USER_LIQUIDITY = "U";
	    
	    /* BlotterView */
	    public static final String EXTERNAL_BLOTTER_VIEW = "EXTERNAL_BLOTTER_VIEW";
	    public static final String INTERNAL_BLOTTER_VIEW = "INTERNAL_BLOTTER_VIEW";
	    
	    /* TradeType */
	    public static final String SPOT_BUY_TRADE_TYPE = "B";
	    /**
	     * Spot trade types are single letters; outright and swap types are two-letter strings,
	     * with swaps ordered as in "BS" versus "SB".
	     */
	    public static final String SPOT_SELL_TRADE_TYPE = "S";
	    public static final String OUTRIGHT_BUY_TRADE_TYPE = "BO";
	    public static final String OUTRIGHT_SELL_TRADE_TYPE = "SO";
	    public static final String SWAP_BUY_SELL_TRADE_TYPE = "BS";
	    public static final String SWAP_SELL_BUY_TRADE_TYPE = "SB";
	   
	    /* Trade side constants */
	    public static final char TRADE_WITH_CLIENT = 'C';
	    public static final char TRADE_WITH_PARENT = 'P';

	    /**
	     * These and the keystore entries below are property key names looked up in configuration,
	     * not the values themselves.
	     */
	    public static final String REALM_URL = "tplus_realm_url";
	    public static final String USER_NAME = "tplus_user_name";
	    public static final String SERVER_ID = "tplus_server_id";
	    public static final String CLIENT_ID = "tplus_client_id";
	    
	    public static final String KEYSTORE_URL = "tplus_keystore_url";
	    public static final String KEYSTORE_PASSWORD = "tplus_keystore_password";
	    public static final String KEYSTORE_ALIAS = "tplus_keystore_alias";
	    
	    public static final String EXTERNAL_LOGIN = "external_login";  

	    public static final String TRUE = "true";
	    
	    // FxCash property names
	    public static final String NUM_QUOTE_UPDATE_THREADS = "num_quote_update_threads";
	    
	    // FxCash source of trades
	    public static final char TRADE_SOURCE_LW = 'C';
	    /**
	     * TRADE_SOURCE_LW's 'C' also equals CANCELLATION_TRADE, TRADE_CANCELLED and
	     * TRADE_WITH_CLIENT.
	     */
	    public static final char TRADE_SOURCE_MARKETPLACE = 'D';
	    public static final char TRADE_SOURCE_ORDER = 'O';
	    public static final char TRADE_SOURCE_FAST_ORDER = 'F';
	    public static final char TRADE_SOURCE_UPLOAD = 'U';
	    
	    /**
	     * Both blotter caps are 500 rows; changing one leaves the other as it is.
	     */
	    public static final int TRADE_BLOTTER_ROWS_LIMIT = 500;
	    public static final int ALERT_BLOTTER_ROWS_LIMIT = 500;
}
