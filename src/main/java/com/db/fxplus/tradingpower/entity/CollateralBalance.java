package com.db.fxplus.tradingpower.entity;

import com.db.tradingplus.common.entity.Entity;

/**
 * There is one balance per client id, as shown by
 * CollateralBalanceEntityManager.getBalance(clientId).
 */
public interface CollateralBalance extends Entity {


// *************** Final Constants ***************	
	public static final String NAME = "CollateralBalance";		
	
	
// *************** Getter Methods ***************	
	

	/**
	 * Gets the client id associated with this balance
	 * 
	 */
	public String getClientId(); 	
	
	/**
	 * Gets the balance
	 * 
	 * A positive value is taken to be collateral held with us by the client.
	 * 
	 * A negative value is taken to be a collateral debt held with the client by us.
	 */
	public double getBalance();	
	
}
