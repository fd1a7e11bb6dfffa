/*
 * Entity-related exception whose constructors forward an exception type together with a message,
 * cause, message tag and format arguments, or with localisation resource data, to its base
 * exception.
 */
package com.db.fxplus.entity;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;
import com.db.tradingplus.common.localisation.ResourceData;

/**
 *
 * Indicates a problem with an entity, this class provides
 * a set of messages relating to the entities.
 */
public class EntityException extends BaseException {
  private static final long serialVersionUID = 1L;

  public EntityException(ExceptionType type, String message) {
    super(type, message);
  }

  public EntityException(ExceptionType type, String message, Throwable throwable) {
    super(type, message, throwable);
  }

  /**
   * Supplies null format arguments, so a tag-only call still reaches the base constructor that
   * takes arguments.
   */
  public EntityException(ExceptionType type, String message, String messageTag) {
    this(type, message, messageTag, null);
  }

  /**
   * Supplies null format arguments and chains to the five-argument constructor, so a tag with a
   * cause also ends in the base constructor taking arguments.
   */
  public EntityException(ExceptionType type, String message, Throwable throwable,
                         String messageTag) {
    this(type, message, throwable, messageTag, null);
  }

  public EntityException(ExceptionType type, String message, String messageTag,
                         Object[] args) {
    super(type, message, messageTag, args);
  }

  public EntityException(ExceptionType type, String message, Throwable throwable,
                         String messageTag, Object[] args) {
    super(type, message, throwable, messageTag, args);
  }

  /**
   * Takes the message content as resource data instead of separate message and tag strings.
   */
  public EntityException(ExceptionType type, ResourceData rd) {
    super(type, rd);
  }

  public EntityException(ExceptionType type, ResourceData rd, Throwable th) {
    super(type, rd, th);
  }

}
