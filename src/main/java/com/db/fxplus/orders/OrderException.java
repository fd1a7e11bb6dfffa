/*
 * Order-engine exception built on FormattedException. Its constructors take a type and either a
 * plain message with an optional cause, a message with a format pattern and arguments, or
 * ResourceData.
 */
package com.db.fxplus.orders;

import com.db.fxit.fxplusimpl.exception.FormattedException;
import com.db.fxplus.exception.ExceptionType;
import com.db.tradingplus.common.localisation.ResourceData;

public class OrderException extends FormattedException {

	private static final long serialVersionUID = 1L;

	public OrderException(ExceptionType type, String message, Throwable thr) {
		super(type, message, thr);
	}

	public OrderException(ExceptionType type, String message) {
		// The cast makes the call resolve to the (type, message, Throwable) constructor; an uncast
		// null would also match the String format overload.
		this(type, message, (Throwable)null);
	}
	
	public OrderException(ExceptionType type, String message, String format) {
		// Passes a null argument array through the four-argument format constructor.
		this(type, message, format, null);
	}

	public OrderException(ExceptionType type, String message, Throwable thr, String format) {
		// Chains to the full constructor with no format arguments.
		this(type, message, thr, format, null);
	}

	public OrderException(ExceptionType type, String message, String format, Object[] objects) {
		super(type, message, format, objects);
	}
	
	public OrderException(ExceptionType type, String message, Throwable thr, String format, Object[] objects) {
		super(type, message, thr, format, objects);
	}

	public OrderException(ExceptionType type, ResourceData resourceData) {
		super(type, resourceData);
	}
	
	public OrderException(ExceptionType type, ResourceData resourceData, Throwable thr) {
		super(type, resourceData, thr);
	}
}
