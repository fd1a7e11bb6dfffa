/*
 * Credit error type that carries an exception type plus a plain and a formatted message, and
 * always passes a null cause to its base exception.
 */
package com.db.fxplus.credit;

import com.db.fxit.fxplusimpl.exception.FormattedException;
import com.db.fxplus.exception.ExceptionType;

/**
 *An exception for credit errors.
 */
public class CreditException extends FormattedException {

  private static final long serialVersionUID = 1L;

  public CreditException(ExceptionType exceptionType, String message, String formattedMessage) {
    super(exceptionType, message, formattedMessage, null);
  }

}
