/*
 * Carries configuration failures as a BaseException with an ExceptionType and a message. The
 * second constructor also keeps the causing Throwable.
 */
package com.db.fxplus.config;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

public class ConfigException extends BaseException {
  private static final long serialVersionUID = 1L;

  public ConfigException(ExceptionType e_type, String error) {
    super(e_type, error);
  }

  public ConfigException(ExceptionType e_type, String error, Throwable throwable) {
    super(e_type, error, throwable);
  }
}
