package com.db.fxplus.guiserver;

import java.io.Serializable;

/**
 * This interface defines members which enable an application to check the status of a user when logging
 * into the CallWrapper platform.
 */
public interface AuthenticateStatus extends Serializable {

	/**
	 * Return the access control list of the user.
	 */
	public String getUserACL();

	/**
	 * Returns the current nonce value.
	 * 
	 * @return current nonce
	 */
	public long getNonce();
}
