/*
 * Declares storage access for currency-pair preference entities, adding favourite-currency
 * assignment, deletion and bulk insertion to the lookup, invalidation and listener operations
 * inherited from EntityManager. The overloads that take a Transaction let several writes share one
 * caller-supplied transaction.
 */
package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.transaction.Transaction;
import com.db.tradingplus.common.entity.Entity;

import java.util.Enumeration;

public interface CcyPairPreferencesEntityManager extends EntityManager {
	public Entity lookup(String id) throws EntityException ;
	public Entity lookup(String id, Transaction tran) throws EntityException;
	public void update(Entity entity) throws EntityException;

	public void assignFavouriteCurrency(String clientId, String ccyPair, Transaction tran) throws EntityException ;
	public void deleteFavouriteCurrency(String clientId, Transaction tran) throws EntityException ;
	public void insertFavouriteCurrencies(Entity e) throws EntityException ;
	public void insertFavouriteCurrencies(String clientId, Enumeration currencies, Transaction tran) throws EntityException;
}
