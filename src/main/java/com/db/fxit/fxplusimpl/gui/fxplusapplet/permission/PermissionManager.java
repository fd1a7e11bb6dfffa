/*
 * Declares the permission checks the GUI makes for a user: one accessor for the currency-pair
 * lists, yes-or-no answers for trade and order operations, and a "0"/"1" string for the TPM check.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.permission;

/** provides methods to query
 *  user permissions
 */
public interface PermissionManager {
	
	public CurrencyPermissions getCurrencyPermissions();
		
	public boolean canCancelTrades();
	
	public boolean canManualTrade();
	
	public boolean isMatchTypeAuto();

	public boolean isMatchTypeManual();
	
	public boolean isMatchTypeSelf();
	
	public boolean canEnterOneTouch();
	
	public boolean canEnterAutoStopLoss();
	
	public boolean canEnterAutoTakeProfit();
	
    public String isTPMUser();
	
	
}
