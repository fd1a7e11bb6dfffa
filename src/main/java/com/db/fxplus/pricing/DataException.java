/*
 * Exception passing an ExceptionType, error details and optional cause straight to BaseException,
 * adding no state of its own.
 */
package com.db.fxplus.pricing;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

public class DataException extends BaseException
{	
	public DataException(ExceptionType exceptionType, String errorDetails)
	{
		super(exceptionType, errorDetails);
	}

	public DataException(ExceptionType exceptionType, String errorDetails, Throwable th)
	{
		super(exceptionType, errorDetails, th);
	}
}
