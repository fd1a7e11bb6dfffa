package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.event.EntityListener;
import com.db.fxplus.transaction.Transaction;
import com.db.fxplus.transaction.TransactionListener;
import com.db.tradingplus.common.entity.Entity;
import com.db.tradingplus.common.system.Manageable;

/**
 * EntityManager is responsible for providing uniform access to a particular entity
 * and for managing its life cycle.
 *
 */
public interface EntityManager extends TransactionListener, Manageable {

    public String getEntityName();

    /**
     * @return The Entity identified by the parameter key.
     */
    public Entity lookup(String key) throws EntityException;

    /**
     * @param tran The Transaction that is associated with the lookups;
     */
    public Entity lookup(String key, Transaction tran) throws EntityException;

    /**
     * Removes all Entitys from the EntityCache, so that as they are requested a new and valid copy is made.
     */
    public void invalidate();

    /**
     * This keyed form returns a boolean, while the no-argument invalidate returns nothing.
     */
    public boolean invalidate(String key);

    /**
     * Each registered listener must accept any EntityEvent action, because EntityListener has a
     * single callback for all of them.
     */
    public void addEntityListener(EntityListener el);
    public void removeEntityListener(EntityListener el);

    public int getActiveTransactions();    
}
