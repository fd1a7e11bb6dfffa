/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.db.fxplus.stp;

public class StpCreditException extends RuntimeException
{
	public StpCreditException(String message)
	{
		super(message);
	}
}
