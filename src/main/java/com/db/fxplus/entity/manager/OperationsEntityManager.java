/*
 * Lists operation names as string arrays, filtered to all operations, internal-only, external-only
 * or by ProductType. Each of the first three queries has an overload taking a CachedConnection, so
 * it can run on an already open connection. The ProductType queries declare no checked exception.
 */
package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.server.jdbc.CachedConnection;

public interface OperationsEntityManager extends EntityManager {
	
	String[] getAllOperations(CachedConnection connection) throws EntityException;
	String[] getAllOperations() throws EntityException;
	
	String[] getInternalOnlyOperations() throws EntityException;
	String[] getInternalOnlyOperations(CachedConnection connection) throws EntityException;
	
	public String[] getExternalOnlyOperations() throws EntityException;
	public String[] getExternalOnlyOperations(CachedConnection connection) throws EntityException;
	
	public String[] getExternalOperationsByProductType(ProductType productType);
	public String[] getOperationsByProductType(ProductType productType);

}
