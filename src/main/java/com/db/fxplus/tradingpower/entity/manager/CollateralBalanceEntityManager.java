package com.db.fxplus.tradingpower.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.manager.EntityManager;
import com.db.fxplus.tradingpower.entity.CollateralBalance;
import com.db.fxplus.transaction.Transaction;

import java.util.Vector;

/**
 * Every create, update and delete call has one form without a Transaction and one that takes a
 * Transaction. Reads have only the plain form. All calls reach the database and report failure as
 * EntityException. getAllBalances returns a vector of CollateralBalance objects that is never
 * null.
 */
public interface CollateralBalanceEntityManager extends EntityManager {
	
// *************** Methods ***************
	
	/**
	 * Gets the entity specified.
	 * <p>
	 * This method invokes a call to the database and therefore can take a non-trivial
	 * amount of time to complete.
	 */
	public CollateralBalance getBalance(String clientId) throws EntityException;
	
	
	/**
	 * Gets all the entities in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a considerably 
	 * longer amount of time to complete. The vector returned will always be valid 
	 * (possibly blank) but never null. Its elements will be CollateralBalance objects.
	 */
	public Vector getAllBalances() throws EntityException;
	

	/**
	 * Creates a new entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete. 
	 */
	public void createBalance(CollateralBalance balance, String clientId) throws EntityException;	

	/**
	 * Deletes an entity from the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void deleteBalance(String id) throws EntityException;		
	
	
	/**
	 * Updates a specific fields on an entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void updateBalance(CollateralBalance balance, String clientId) throws EntityException;
	
	
	/****************************************************************************	
	 * ************* Methods with Transactions ************
	 ***************************************************************************/	

	/**
	 * Deletes an entity from the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void deleteBalance(String id, Transaction transaction) throws EntityException;		
	
	/**
	 * Creates a new entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete. 
	 */
	public void createBalance(CollateralBalance balance, String clientId, Transaction transaction) throws EntityException;	
	
	/**
	 * Updates a specific fields on an entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void updateBalance(CollateralBalance balance, String clientId, Transaction transaction) throws EntityException;
}
