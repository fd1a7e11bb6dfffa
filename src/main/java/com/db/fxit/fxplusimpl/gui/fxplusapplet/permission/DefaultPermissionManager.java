/*
 * Answers permission queries for one GUI user by asking the user's client whether a given
 * operation is allowed at the time of the call. Currency permissions are the one exception: the
 * constructor builds a DefaultCurrencyPermissions and at once feeds it every FX permission of the
 * client, so the currency lists reflect the client's permissions at construction only. isTPMUser
 * reports its answer as "1" or "0" and logs the outcome.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.permission;

import com.db.fxplus.entity.GuiClient;
import com.db.fxplus.entity.GuiFXPermission;
import com.db.fxplus.entity.GuiUser;
import com.db.fxplus.permissioning.OperationsList;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.Enumeration;

public final class DefaultPermissionManager implements PermissionManager {

	private GuiUser guiUser;
	private Log log = LogFactory.getLog(getClass());
	
	private CurrencyPermissions ccyPermissions;
	
	public DefaultPermissionManager(GuiUser guiUser){
		this.guiUser = guiUser;
		// Must be assigned before initialiseFXPermissions runs, since that method writes through
		// this field.
		this.ccyPermissions = new DefaultCurrencyPermissions(guiUser.getClient());
		initialiseFXPermissions();
	}
	 
	public CurrencyPermissions getCurrencyPermissions(){
		return this.ccyPermissions;
	}
	
    /**
     * Returns the string "1" when the client is allowed the TPM menu operation and "0" otherwise,
     * logging the check before and the result after.
     */
    public String isTPMUser() {

      String tpmUser = "0";
      GuiClient client = this.guiUser.getClient();
      log.info("checking the permission now");
      boolean permissionOutcome = client.isAllowed(OperationsList.TPM_MENU_BUTTON);
      
      log.info("TPM User allowed is " + permissionOutcome);
      
      if (permissionOutcome) {	  
        tpmUser = "1";
      }
      return tpmUser;
    }
	
	/**
	 * Goes through the client's permission enumeration once, in the order it gives; the lists stay
	 * sorted and free of duplicates whatever that order is.
	 */
	private void initialiseFXPermissions(){
		
		// add currency pairs to the currency lists according to permissions in database
    	
		for (Enumeration ePermissions = guiUser.getClient().getFXPermissions(); ePermissions.hasMoreElements();) {
			
    		GuiFXPermission permission = (GuiFXPermission)ePermissions.nextElement();
    		
    		this.ccyPermissions.processFXPermission(permission);
    	}
				
	}

	public boolean canCancelTrades(){
		return (guiUser.getClient().isAllowed(OperationsList.CANCEL_TRADES));
	}
	
	public boolean canManualTrade(){
		return (guiUser.getClient().isAllowed(OperationsList.MANUAL_TRADE));
	}
	
	/**
	 * True when either the auto stop-loss or the auto take-profit operation is allowed.
	 */
	public boolean isMatchTypeAuto(){
		GuiClient client = this.guiUser.getClient();
		return client.isAllowed(OperationsList.ENTER_AUTO_SL_ORDERS) 
			|| client.isAllowed(OperationsList.ENTER_AUTO_TP_ORDERS);
	}

	public boolean isMatchTypeManual(){
		GuiClient client = this.guiUser.getClient();		
		return client.isAllowed(OperationsList.ENTER_MANUAL_ORDERS);
	}
	
	public boolean isMatchTypeSelf(){
		GuiClient client = this.guiUser.getClient();		
		return client.isAllowed(OperationsList.ENTER_SELF_ORDERS);
	}
	
	public boolean canEnterOneTouch(){
		GuiClient client = this.guiUser.getClient();		
		return client.isAllowed(OperationsList.ENTER_ONE_TOUCH_ORDERS);
	}	
	
	public boolean canEnterAutoStopLoss(){
		GuiClient client = this.guiUser.getClient();		
		return client.isAllowed(OperationsList.ENTER_AUTO_SL_ORDERS);
	}
		
	public boolean canEnterAutoTakeProfit(){
		GuiClient client = this.guiUser.getClient();		
		return client.isAllowed(OperationsList.ENTER_AUTO_TP_ORDERS);
	}
	
}
