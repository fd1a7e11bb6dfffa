/*
 * Builds a PRValidator for a context, returning a mock instead when the factory configuration
 * marks the default validator's class name as mocked.
 */
package com.db.fxit.fxplusimpl.pricing.spread;

import com.db.fxit.fxplusimpl.FactoryConfig;
import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.PRValidator;

import test.db.fxit.fxplusimpl.pricing.PRValidatorMock;

public class PRValidatorFactory {
  /**
   * The default validator's class name is the key looked up in the mock configuration.
   */
  private static String name = DefaultPRValidator.class.getName();

  public static PRValidator create(Context context) {
    if (FactoryConfig.isMock(name)) {
      return new PRValidatorMock();
    }
    return new DefaultPRValidator(context);
  }
}
