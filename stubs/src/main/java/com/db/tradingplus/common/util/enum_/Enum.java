/*
 * Stand-in for the trading platform's type-safe enumeration base (pre-Java 5 style). Each constant
 * has a name and an ordinal and adds itself to the list of values its subclass keeps; the
 * subclass looks constants up again through get. Two constants are equal when they are of the
 * same class and have the same name, so copies read from a stream still compare equal;
 * subclasses that compare with == map copies back with their own readResolve.
 */
package com.db.tradingplus.common.util.enum_;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public abstract class Enum implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final int ordinal;

    protected Enum(Vector values, String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
        values.add(this);
    }

    public String getName() {
        return name;
    }

    public int getOrdinal() {
        return ordinal;
    }

    /**
     * The constant of the given name, or null if there is none.
     */
    protected static Enum get(Vector values, String name) {
        for (Iterator i = values.iterator(); i.hasNext();) {
            Enum e = (Enum) i.next();
            if (e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The constant of the given ordinal, or null if there is none.
     */
    protected static Enum get(Vector values, int ordinal) {
        for (Iterator i = values.iterator(); i.hasNext();) {
            Enum e = (Enum) i.next();
            if (e.ordinal == ordinal) {
                return e;
            }
        }
        return null;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return name.equals(((Enum) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
