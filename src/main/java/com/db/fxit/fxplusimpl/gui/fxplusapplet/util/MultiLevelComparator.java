/*
 * Chains comparators in array order and returns the first non-zero result, so later comparators
 * only break ties; an empty array makes every pair equal.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

import java.io.Serializable;
import java.util.Comparator;

public class MultiLevelComparator implements Comparator,Serializable {
   private static final long serialVersionUID = 1L;

   Comparator[] compares;

   public MultiLevelComparator(Comparator[] comps) {
      // Keeps the caller's array itself, so later changes to it change the ordering.
      compares = comps;
   }

   public int compare(Object o1, Object o2) {
      for (int i = 0 ; i <= compares.length - 1; i++) {
         int comparison = compares[i].compare(o1,o2);
         if (comparison != 0 ) {
            return comparison;
         }
      }
      // all levels compared equal
      return 0;
   }

}
