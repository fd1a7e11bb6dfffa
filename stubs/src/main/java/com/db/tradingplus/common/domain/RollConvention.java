/*
 * Stand-in for the trading platform's date roll conventions, used by FinDate.roll: FOLLOWING
 * moves a date that is not a business day forward to the next business day.
 */
package com.db.tradingplus.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class RollConvention extends Enum {

    private static final long serialVersionUID = 1L;

    /** Must stay above the constants: each constructor adds to it. */
    private static Vector values = new Vector();

    public static final RollConvention FOLLOWING = new RollConvention("FOLLOWING", 0);

    private RollConvention(String name, int ordinal) {
        super(values, name, ordinal);
    }

    private Object readResolve() {
        return get(values, getName());
    }
}
