package com.db.fxplus.pricing;

import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.util.FxplusSecurityException;

/**
 * All methods are void. For checkAllowed a normal return means permitted, and denial comes only as
 * FxplusSecurityException.
 */
public interface SecurityChecker
{
	/**
	 * Checks to see if operation is allowed for a particular user
	 * and client using the specified pr.
	 * @param userName The user's login name.
	 * @param clientName The client name (human readable) that the user will be acting as.
	 * @param pr The product request.
	 * @param operation The operation name
	 * @exception FxplusSecurityException If the operation is denied.
	 */
	public void checkAllowed(String userName, String clientName, PR pr, String operation) 
		throws FxplusSecurityException;


	public void checkTenorsAllowed(String userName, String clientName, PR pr, String operation)
		throws FxplusSecurityException;


	/**
	 * Form without a PR; checkAllowedTenor selects whether tenors take part in the check.
	 */
	public void checkAllowed(String userName, String clientName, String operation, boolean checkAllowedTenor) 
		throws FxplusSecurityException;
	
}
