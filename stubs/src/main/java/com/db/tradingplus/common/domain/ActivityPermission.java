/*
 * Stand-in for the trading platform's activity permissions: the activities a user can be allowed
 * (trading, order types, price kinds, marketplace functions). Each constant carries the activity
 * name that permission checks use; it is the constant's own name.
 */
package com.db.tradingplus.common.domain;

public final class ActivityPermission {

    public static final ActivityPermission CAN_TRADE = new ActivityPermission("CAN_TRADE");
    public static final ActivityPermission ENTER_IFDOCO_ORDERS = new ActivityPermission("ENTER_IFDOCO_ORDERS");
    public static final ActivityPermission ENTER_IFDSMP_ORDERS = new ActivityPermission("ENTER_IFDSMP_ORDERS");
    public static final ActivityPermission ENTER_LOOP_ORDERS = new ActivityPermission("ENTER_LOOP_ORDERS");
    public static final ActivityPermission ENTER_MANUAL_ORDERS = new ActivityPermission("ENTER_MANUAL_ORDERS");
    public static final ActivityPermission ENTER_OCO_ORDERS = new ActivityPermission("ENTER_OCO_ORDERS");
    public static final ActivityPermission ENTER_SELF_ORDERS = new ActivityPermission("ENTER_SELF_ORDERS");
    public static final ActivityPermission ENTER_STOPLS_ORDERS = new ActivityPermission("ENTER_STOPLS_ORDERS");
    public static final ActivityPermission ENTER_TAKEPR_ORDERS = new ActivityPermission("ENTER_TAKEPR_ORDERS");
    public static final ActivityPermission ENTER_ONE_TOUCH_ORDERS = new ActivityPermission("ENTER_ONE_TOUCH_ORDERS");
    public static final ActivityPermission ENTER_DLOOP_ORDERS = new ActivityPermission("ENTER_DLOOP_ORDERS");
    public static final ActivityPermission ENTER_AUTO_SL_ORDERS = new ActivityPermission("ENTER_AUTO_SL_ORDERS");
    public static final ActivityPermission ENTER_AUTO_TP_ORDERS = new ActivityPermission("ENTER_AUTO_TP_ORDERS");
    public static final ActivityPermission MEDIATE = new ActivityPermission("MEDIATE");
    public static final ActivityPermission RFS_PRICES = new ActivityPermission("RFS_PRICES");
    public static final ActivityPermission STREAMING_PRICES = new ActivityPermission("STREAMING_PRICES");
    public static final ActivityPermission MARKETPLACE_CAN_USE_LW = new ActivityPermission("MARKETPLACE_CAN_USE_LW");
    public static final ActivityPermission MARKETPLACE_CAN_VIEW_ALL_ORDERS = new ActivityPermission("MARKETPLACE_CAN_VIEW_ALL_ORDERS");
    public static final ActivityPermission USE_AGGREGATION_FLOW = new ActivityPermission("USE_AGGREGATION_FLOW");

    private final String activity;

    private ActivityPermission(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }
}
