/*
 * Builds a SecurityChecker for a Context, returning SecurityCheckerMock when FactoryConfig marks
 * the default checker's class name as mocked.
 */
package com.db.fxit.fxplusimpl.pricing;

import com.db.fxit.fxplusimpl.FactoryConfig;
import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.SecurityChecker;

import test.db.fxit.fxplusimpl.pricing.SecurityCheckerMock;

public class SecurityCheckerFactory {

   /**
    * Resolved once at class load by loading DefaultSecurityChecker by name and caching it in
    * defaultSecurityCheckerClass.
    */
   private static String name = (SecurityCheckerFactory.defaultSecurityCheckerClass == null ?
		defaultSecurityCheckerClass = classForName("com.db.fxit.fxplusimpl.pricing.DefaultSecurityChecker") :
		SecurityCheckerFactory.defaultSecurityCheckerClass).getName();

    public static SecurityChecker create(Context _context) {
        if (FactoryConfig.isMock(name)) {
            return new SecurityCheckerMock();
        } else {
            return new DefaultSecurityChecker(_context);
        }
    }

	 // <editor-fold defaultstate="collapsed" desc="generated code">
      static Class defaultSecurityCheckerClass;

      /**
       * Wraps ClassNotFoundException in NoClassDefFoundError, keeping the cause, so a failure
       * during static initialisation surfaces as an Error.
       */
      static Class classForName(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
        }
    }
    // </editor-fold>

}
