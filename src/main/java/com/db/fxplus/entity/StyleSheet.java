package com.db.fxplus.entity;

import com.db.tradingplus.common.entity.Entity;

/**
 * Represents a single style element for a style sheet.
 * 
 *
 */
public interface StyleSheet extends Entity {
	/**
	 * Each row is one selector and property pair. A sheet is the set of rows sharing this id.
	 */
	public int getStyleSheetId();
	public String getStyleSheetName();
	public String getSelector();
	public String getProperty();
	public String getValue();  
}
