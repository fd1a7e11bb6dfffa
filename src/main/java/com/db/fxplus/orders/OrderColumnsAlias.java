/*
 * Column alias names for order query results, kept as string constants so that query code and
 * callers use the same names.
 */
package com.db.fxplus.orders;

public interface OrderColumnsAlias
{
	public static final String ORDER_ID_COLUMN_ALIAS = "ORDER_ID";
	public static final String AMOUNT_COLUMN_ALIAS = "AMOUNT";
	public static final String TARGET_RATE_COLUMN_ALIAS = "TARGET_RATE";
	public static final String CCY_PAIR_COLUMN_ALIAS = "CCY_PAIR";
	public static final String ASSIGNED_BY_COLUMN_ALIAS = "ASSIGNED_BY";
	public static final String EXECUTED_BY_COLUMN_ALIAS = "EXECUTED_BY";
	public static final String WATCHED_BY_COLUMN_ALIAS = "WATCHED_BY";
	public static final String ACCEPTED_BY_COLUMN_ALIAS = "ACCEPTED_BY";
	public static final String EUC_ACCEPTED_BY_COLUMN_ALIAS = "EUC_ACCEPTED_BY";
	public static final String CLIENT_ID_COLUMN_ALIAS = "CLIENT_ID";
	public static final String ORDER_TYPE_COLUMN_ALIAS = "ORDER_TYPE";
	public static final String LEG_STATUS_COLUMN_ALIAS = "LEG_STATUS";
	/**
	 * Two aliases differ from their constant names: leg type maps to "ORDER_LEG_TYPE" and watch
	 * mode to "MATCH_TYPE", so search by value when tracing a column.
	 */
	public static final String LEG_TYPE_COLUMN_ALIAS = "ORDER_LEG_TYPE";
	public static final String ORIGINATOR_ID_COLUMN_ALIAS = "ORIGINATOR_ID";
	public static final String WATCH_MODE_COLUMN_ALIAS = "MATCH_TYPE";
	public static final String BUY_SELL_COLUMN_ALIAS = "BUY_SELL";
}
