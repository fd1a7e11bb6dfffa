/*
 * Narrows EntityManager for GUI user records by redeclaring its two lookup overloads, one with a
 * Transaction and one without.
 */
package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.transaction.Transaction;

public interface GuiUserEntityManager extends EntityManager {
	public com.db.tradingplus.common.entity.Entity lookup(String id) throws EntityException ;
	public com.db.tradingplus.common.entity.Entity lookup(String id, Transaction tran) throws EntityException ;
}
