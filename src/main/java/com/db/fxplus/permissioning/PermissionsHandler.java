/*
 * Declares the permission checks for a user acting for a client: listing allowed operations and
 * product permissions, and deciding whether an operation is allowed, optionally narrowed by
 * currency pair and client type. Lookups by user and client name may also throw
 * FxplusSecurityException, while the isAllowed overloads report through their boolean result or
 * EntityException.
 */
package com.db.fxplus.permissioning;

import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.User;
import com.db.fxplus.entity.UserClient;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.domain.CcyPair;

public interface PermissionsHandler
{
	String[] getAllowedOperations(UserClient uc) throws EntityException;

	ProductPermission[] getProductPermissions(UserClient uc);

	boolean isUserClientAllowedOperation(String userName, String clientName, String operation)
	throws EntityException, FxplusSecurityException;

	User checkCanActAsClient(String userName, String clientName)
	throws EntityException, FxplusSecurityException;

	// Returns true if the user and client tuple are allowed to perform the given operation.
	boolean isAllowed(UserClient uc, Client c, String operation, String ccyPair, String clientType)
	throws EntityException;

	boolean isAllowed(Client c, String operation, String ccyPair, String clientType)
	throws EntityException;

	boolean isAllowed(Client c, String operation, String ccyPair, String clientType, CcyPair[] ccyPairs)
	throws EntityException;

	/**
	 * Unlike the other isAllowed overloads, this one declares no checked exception, so callers
	 * need no EntityException handling.
	 */
	boolean isAllowed(UserClient uc, Client c, String operation);

	boolean isAllowed(UserClient uc, String operation) throws EntityException;

	boolean isValidOperation(String operation);
}
