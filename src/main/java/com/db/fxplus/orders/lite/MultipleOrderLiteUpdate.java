package com.db.fxplus.orders.lite;

import java.io.Externalizable;
import java.util.Vector;

/**
 * MultipleOrderLiteUpdate is a container for multiple order updates. It is a convenient way of
 * publishing multi-leg orders.
 */
public interface MultipleOrderLiteUpdate extends Externalizable {
    /**
     * Action codes for getAction. NULL is the int -1, not a null reference. The numbers are
     * unrelated to OrderOperationStatus: CANCEL is 3 here, but 3 there is
     * STATUS_FAILED_PERMISSION_CHECK.
     */
    public static final int NULL = -1;
    public static final int BLACK_OUT_START = 0;
    public static final int BLACK_OUT_END = 1;	
    public static final int EXPIRY = 2;
    public static final int CANCEL = 3;
    public static final int TOGGLE = 4;
    public static final int EXECUTE = 5;
    public static final int REQUEST = 6;
    public static final int ROUTE = 7;
    public static final int ACCEPT = 8;

    /**
     * Return the action that has happened to the orders in this wrapper.
     */
    public abstract int getAction();

    /**
     * Return the number of order updates in this container.
     */
    public abstract int getNumOrderLites();

    /**
     * Return the vector of order updates.
     */
    Vector getOrderLites();

    /**
     * Get the dealer ID, we need this so we know if the order is still "ours"
     * after the updates have been received.
     */
    String getClientId();
}
