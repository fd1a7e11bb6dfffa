/*
 * Static compare overloads for String, double, Date and char that return the natural ordering when
 * ascending, or its reverse otherwise; the order-leg comparators rely on them.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

import com.db.tradingplus.common.util.Utilities;

import java.util.Date;

/**
 * Helper class for implementations of java.util.Comparator.compare.
 */
public class ComparatorHelper {

	public static int compare(boolean ascending, String  first, String second) {
		if (ascending) {
			return first.compareTo(second);
		}
		else {
			// Descending negates the String result, so "A" against "B" gives 1 instead of -1.
			return -(first.compareTo(second));
		}
	}
	public static int compare(boolean ascending, double first, double second) {
		if (ascending) {
			return Utilities.compare(first, second);
		}
		else {
			return -(Utilities.compare(first, second));
		}
	}
    public static int compare(boolean ascending,Date first,Date second) {
        // Equal dates return 0 first, which leaves the later branches to decide only strictly
        // earlier or later.
        if (first.equals(second)) return 0;

        if (ascending) {
            if (first.before(second)) return -1; else return 1;
        }
        else {
            if (first.before(second)) return 1; else return -1;
        }
    }
      /**
       * Returns only -1, 0 or 1, reversed when not ascending.
       */
      public static int compare(boolean ascending,char first,char second) {
          if (first == second) return 0;

          if (ascending) {
              if (first < second) return -1; else return 1;
          }
          else {
              if (first < second) return 1; else return -1;
          }
      }

}
