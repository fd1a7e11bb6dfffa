package com.db.fxplus.pricing;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

/** Thrown when gross is fetched when a net level exists.
 * Likewise when a net is fetched when a gross level exists
 */
public class IncorrectLevelException extends BaseException {

	/**
	 * Fixed serial version; change it only if the serialized form is meant to become incompatible.
	 */
	private static final long serialVersionUID = 1L;

	public IncorrectLevelException(ExceptionType type, String errorDet) {
		super(type, errorDet);
	}

    public IncorrectLevelException(ExceptionType type, String errorDet, Throwable cause) {
				super(type, errorDet, cause);
		}

}
