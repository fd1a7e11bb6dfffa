/*
 * Exception for PI handler failures that passes an ExceptionType, error id and optional cause
 * straight to BaseException.
 */
package com.db.fxplus.pi;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

/**
 * Exception from PI Handler.
 */
public class PIException extends BaseException
{

	public PIException(ExceptionType type, String errorId) {
		super(type, errorId);
	}
	
	public PIException(ExceptionType type, String errorId, Throwable cause) {
		super(type, errorId, cause);
	}

}
