/*
 * Holds the two blotter view-type strings that are passed as viewType.
 */
package com.db.fxplus.coreserver;

public class TradeBlotterType {
	
	//Blotter View Types
	public static final String EXTERNAL_BLOTTER_VIEW="EXTERNAL_BLOTTER_VIEW";
	public static final String INTERNAL_BLOTTER_VIEW="INTERNAL_BLOTTER_VIEW";

}
