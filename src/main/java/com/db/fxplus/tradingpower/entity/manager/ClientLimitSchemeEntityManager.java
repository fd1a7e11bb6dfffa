package com.db.fxplus.tradingpower.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.manager.EntityManager;
import com.db.fxplus.tradingpower.entity.ClientLimitScheme;
import com.db.fxplus.tradingpower.entity.MarginTier;
import com.db.fxplus.transaction.Transaction;

import java.util.Vector;

/**
 * Every create, update and delete call has one form without a Transaction and one that takes a
 * Transaction. getScheme and getAllSchemes have only the plain form. All calls reach the database
 * and report failure as EntityException. create and update may also reshape the client's trading
 * limit, so an update is more than a plain field write.
 */
public interface ClientLimitSchemeEntityManager extends EntityManager {

	
	
// *************** Methods ***************
	
	/**
	 * Gets the entity specified.
	 * <p>
	 * This method invokes a call to the database and therefore can take a non-trivial
	 * amount of time to complete.
	 */
	public ClientLimitScheme getScheme(String clientId) throws EntityException;
	
	
	/**
	 * Gets all the entities in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a considerably 
	 * longer amount of time to complete. The vector returned will always be valid 
	 * (possibly blank) but never null. Its elements will be ClientLimitSchemes objects.
	 */
	public Vector getAllSchemes() throws EntityException;
	

	/**
	 * Creates a new entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete. It is important to note that this method will reshape the trading limit 
	 * if necessary.
	 */
	public void createScheme(ClientLimitScheme scheme, String clientId) throws EntityException;	

	/**
	 * Deletes an entity from the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void deleteScheme(String id) throws EntityException;		
	
	
	/**
	 * Updates a specific fields on an entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete. It is important to note that this method will reshape the trading limit 
	 * if necessary.
	 */
	public void updateScheme(ClientLimitScheme scheme, String clientId) throws EntityException;
	
	/**
	 * Updates a specific margin tier on a ClientLimitScheme entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete. Required are a margin tier object and the scheme details.
	 */
	public void updateMarginTier(MarginTier tier, String clientId, String schemeType) throws EntityException;

	
	/****************************************************************************	
	 * ************* Methods with Transactions ************
	 ***************************************************************************/	

	/**
	 * Deletes an entity from the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete.
	 */
	public void deleteScheme(String id, Transaction transaction) throws EntityException;		
	
	/**
	 * Creates a new entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete. It is important to note that this method will reshape the trading limit 
	 * if necessary.
	 */
	public void createScheme(ClientLimitScheme scheme, String clientId, Transaction transaction) throws EntityException;	
	
	/**
	 * Updates a specific fields on an entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete. It is important to note that this method will reshape the trading limit 
	 * if necessary.
	 */
	public void updateScheme(ClientLimitScheme scheme, String clientId, Transaction transaction) throws EntityException;
	
	/**
	 * Updates a specific margin tier on a ClientLimitScheme entity in the database.
	 * <p>
	 * This method invokes a call to the database and therefore can take a significant time 
	 * to complete. Required are a margin tier object and the scheme details.
	 */
	public void updateMarginTier(MarginTier tier,
								 String clientId,
								 String schemeType,
								 Transaction transaction) throws EntityException;
	
}
