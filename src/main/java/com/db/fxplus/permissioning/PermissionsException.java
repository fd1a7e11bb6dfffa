/*
 * Reports permissioning failures through BaseException, carrying an ExceptionType and a message,
 * with or without a cause.
 */
package com.db.fxplus.permissioning;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

public class PermissionsException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PermissionsException(ExceptionType type, String msg, Throwable e) {
		super(type, msg, e);

	}

	/**
	 * This constructor is for failures that have no underlying exception to chain.
	 */
	public PermissionsException(ExceptionType type, String msg) {
		super(type, msg);

	}
}
