package com.db.fxplus.tradingpower.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.manager.EntityManager;
import com.db.fxplus.tradingpower.entity.SystemLimitScheme;
import com.db.fxplus.transaction.Transaction;

/**
 * There is no delete method, and getScheme takes no key, so this manager works on the one system
 * scheme only. create and update still take a clientId, even though the scheme itself has none.
 */
public interface SystemLimitSchemeEntityManager extends EntityManager {


// *************** Methods ***************
	
	/**
	 * Gets the system entity specified.
	 * <p>
	 * This method invokes a call to the database and therefore can take a non-trivial 
	 * amount of time to complete.
	 */
	public SystemLimitScheme getScheme() throws EntityException;
	
	
	/**
	 * Creates a new system entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void createScheme(SystemLimitScheme scheme, String clientId) throws EntityException;	
	
	
	/**
	 * Updates a specific fields on an entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void updateScheme(SystemLimitScheme scheme, String clientId) throws EntityException;
	
	

	/****************************************************************************	
	 * ************* Methods with Transactions ************
	 ***************************************************************************/	

	/**
	 * Creates a new system entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void createScheme(SystemLimitScheme scheme, String clientId, Transaction transaction) throws EntityException;	
	
	
	/**
	 * Updates a specific fields on an entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void updateScheme(SystemLimitScheme scheme, String clientId, Transaction transaction) throws EntityException;	
	
}
