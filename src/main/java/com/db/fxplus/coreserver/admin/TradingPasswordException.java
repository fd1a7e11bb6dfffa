/*
 * Checked exception type for trading password failures. It adds nothing to BaseException: both
 * constructors pass an ExceptionType, an extra message and, optionally, a cause straight to the
 * base class.
 */
package com.db.fxplus.coreserver.admin;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

public class TradingPasswordException extends BaseException
{

	private static final long serialVersionUID = 1L;

	public TradingPasswordException(

	final ExceptionType eType, final String sExtraMsg)
	{
		super(eType, sExtraMsg);
	}

	public TradingPasswordException(

	final ExceptionType eType, final String sExtraMsg, final Throwable tThrowable)
	{
		super(eType, sExtraMsg, tThrowable);
	}
}
