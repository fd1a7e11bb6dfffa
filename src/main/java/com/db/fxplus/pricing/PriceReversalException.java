package com.db.fxplus.pricing;

import com.db.fxplus.exception.ExceptionType;

/**
 * Price Reversal Exception.
 * This exception is created when the rate is outside the permitted range and so
 * would produce a price reversal.
 */
public class PriceReversalException extends PricingException 
{
	private static final long serialVersionUID = 1L;

  /**
   * The exception key and parameters pass through to PricingException, where getUserMessage and
   * getMessageParameters expose them. errorDetails is kept separately as the technical detail.
   */
  public PriceReversalException(ExceptionType exceptionType, String
                                errorDetails, String exceptionKey,
                                String[] parameters) {
    super(exceptionType, errorDetails, exceptionKey, parameters);
  }

  public PriceReversalException(ExceptionType exceptionType, String
                                errorDetails, String exceptionKey) {
    super(exceptionType, errorDetails, exceptionKey);
  }
}
