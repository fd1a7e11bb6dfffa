package com.db.fxit.fxplusimpl.guiserver;

import com.db.fxplus.guiserver.AuthenticateStatus;

/**
 * Authentication success response holding the user ACL string and the nonce value.
 * 
 */
public class DefaultAuthenticateStatus implements AuthenticateStatus {

	/**
	 * Changing this value stops instances serialized under the old value from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/** The ACL for the user session */
	String userACL;
	
	/** The nonce */
	long nonce;

	/**
	 * Constructor
	 * 
	 * @param userACL
	 * @param nonce
	 */
	public DefaultAuthenticateStatus(String userACL, long nonce) {
		// Both values are stored as given, without checks.
		this.userACL = userACL;
		this.nonce = nonce;
	}

	@Override
	public String getUserACL() {
		return this.userACL;
	}

	@Override
	public long getNonce() {
		return this.nonce;
	}
}
