/*
 * Six fixed entity actions built on a shared Enum base class. Each constant is created with the
 * shared values Vector and a 1-based ordinal. get(int) and readResolve read that Vector back to
 * return the single instance for an index or a name.
 */
package com.db.fxplus.coreserver.clientmanagement;

import java.util.Vector;

public class EntityAction extends com.db.tradingplus.common.util.enum_.Enum {

    private static final long serialVersionUID = 1L;
    /**
     * These two statics must stay above the constants, because static initialisers run in textual
     * order. If they were moved below, values would still be null when the constants are
     * constructed.
     */
    private static Vector values = new Vector();
    private static int ordinal = 0;

    public static final EntityAction CREATE = new EntityAction("CREATE");
    public static final EntityAction GET = new EntityAction("GET");
    public static final EntityAction INSERT = new EntityAction("INSERT");
    public static final EntityAction UPDATE = new EntityAction("UPDATE");
    public static final EntityAction DELETE = new EntityAction("DELETE");
    public static final EntityAction VALIDATE = new EntityAction("VALIDATE");

    protected EntityAction(String s) {
	// Pre-increment makes the first constant 1, so CREATE gets 1 and VALIDATE gets 6.
	super(values, s, ++ordinal);
    }

    /**
     * After deserialization this swaps the new copy for the constant with the same name, so
     * identity checks such as action == EntityAction.UPDATE keep holding.
     */
    private Object readResolve() {
	return get(values, getName());
    }

    public static EntityAction get(int index) {
	// Converts the 1-based ordinal to a 0-based Vector position, so get(1) reads element 0. An
	// index outside the stored range makes Vector.get throw ArrayIndexOutOfBoundsException.
	return (EntityAction) values.get(index - 1);
    }

}
