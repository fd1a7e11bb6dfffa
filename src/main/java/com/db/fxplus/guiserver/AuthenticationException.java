package com.db.fxplus.guiserver;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

/**
 * Thrown when a user cannot be authenticated.
 */
public abstract class AuthenticationException extends BaseException {

	private static final long serialVersionUID = 1L;
	/**
	 * Get the userId of the user who is trying to log in.
	 */
	public abstract String getUserId();

	public abstract String getReason();
	
	public AuthenticationException() {}

	/**
	 * Passes type, message and cause straight to BaseException. Subclasses still supply the user
	 * id and reason through the abstract getters.
	 */
	public AuthenticationException(ExceptionType type, String message, Throwable thr) {
		super(type, message, thr);
	}
}
