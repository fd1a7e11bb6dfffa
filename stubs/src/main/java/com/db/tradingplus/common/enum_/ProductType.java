/*
 * Stand-in for the trading platform's product types: the product line a command, a resource
 * bundle or an operation belongs to (FX cash, FX options, the DBMP marketplace, the platform
 * itself).
 */
package com.db.tradingplus.common.enum_;

import com.db.tradingplus.common.util.enum_.Enum;

import java.util.Vector;

public class ProductType extends Enum {

    private static final long serialVersionUID = 1L;

    /** Must stay above the constants: each constructor adds to it. */
    private static Vector values = new Vector();

    public static final ProductType FX = new ProductType("FX", 0);
    public static final ProductType FXO = new ProductType("FXO", 1);
    public static final ProductType DBMP = new ProductType("DBMP", 2);
    public static final ProductType TPLUS = new ProductType("TPLUS", 3);

    private ProductType(String name, int ordinal) {
        super(values, name, ordinal);
    }

    private Object readResolve() {
        return get(values, getName());
    }
}
