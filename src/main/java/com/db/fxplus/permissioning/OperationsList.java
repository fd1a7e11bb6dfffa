/*
 * Holds the string keys of the permissioned operations. Each key is built once, when the interface
 * is first initialised, by wrapping a product type and an operation name in a DefaultOperationKey
 * and taking its toString. Most keys use the FX product type, and the option booking and quote
 * keys use FXO. Where an operation name is shared with ActivityPermission, its getActivity value
 * is used instead of a literal, so both places hold the same text. PRODUCT_PERMISSION_OPERATIONS
 * groups three of these keys.
 */
package com.db.fxplus.permissioning;

import com.db.fxit.fxplusimpl.entity.DefaultOperationKey;
import com.db.tradingplus.common.domain.ActivityPermission;
import com.db.tradingplus.common.enum_.ProductType;

import java.io.Serializable;

/**
 * Fields here are implicitly public, static and final. Because their values come from method
 * calls, they are not compile-time constants, so callers read them at run time instead of copying
 * them in, and they cannot be used as switch case labels.
 */
public interface OperationsList extends Serializable{
    
    /**
     * The first read of any field here runs every initialiser in textual order. If building one
     * key throws, that read fails with ExceptionInInitializerError, and every later use of the
     * interface fails with NoClassDefFoundError.
     */
    public static final String ADMINISTRATION_TOOLS = new DefaultOperationKey(ProductType.FX, "ADMINISTRATION_TOOLS").toString();
    public static final String AGGREGATE_TRADES = new DefaultOperationKey(ProductType.FX, "AGGREGATE_TRADES").toString();
    public static final String CAN_MODIFY_CLIENT = new DefaultOperationKey(ProductType.FX, "CAN_MODIFY_CLIENT").toString();
    public static final String CAN_MODIFY_PRICE = new DefaultOperationKey(ProductType.FX, "CAN_MODIFY_PRICE").toString();
    public static final String CAN_SPOT_RISK_ROUTE = new DefaultOperationKey(ProductType.FX, "CAN_SPOT_RISK_ROUTE").toString();
    public static final String CAN_FWD_RISK_ROUTE = new DefaultOperationKey(ProductType.FX, "CAN_FWD_RISK_ROUTE").toString();
    public static final String CAN_ROLL_SPOT = new DefaultOperationKey(ProductType.FX, "CAN_ROLL_SPOT").toString();
    /**
     * The name comes from ActivityPermission rather than a literal, so renaming that activity
     * changes this key as well. The key is also one of the three entries in
     * PRODUCT_PERMISSION_OPERATIONS.
     */
    public static final String CAN_TRADE = new DefaultOperationKey(ProductType.FX, ActivityPermission.CAN_TRADE.getActivity()).toString();

    /**
     * This is a separate literal key from CAN_TRADE, and nothing in this interface derives one
     * from the other.
     */
    public static final String CAN_TRADE_PROP = new DefaultOperationKey(ProductType.FX, "CAN_TRADE_PROP").toString();
   
    public static final String CAN_TRADE_SALES = new DefaultOperationKey(ProductType.FX, "CAN_TRADE_SALES").toString();
    public static final String CANCEL_ORDERS = new DefaultOperationKey(ProductType.FX, "CANCEL_ORDERS").toString();
    public static final String CANCEL_ORDERS_ON_BEHALF = new DefaultOperationKey(ProductType.FX, "CANCEL_ORDERS_ON_BEHALF").toString();
    public static final String CANCEL_TRADES = new DefaultOperationKey(ProductType.FX, "CANCEL_TRADES").toString();
    public static final String CLIENT_MANAGEMENT = new DefaultOperationKey(ProductType.FX, "CLIENT_MANAGEMENT").toString();
    /**
     * The order-type entry keys take their names from ActivityPermission, while the on-behalf and
     * on-trader entry keys below use literal names.
     */
    public static final String ENTER_IFDOCO_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_IFDOCO_ORDERS.getActivity()).toString();
    public static final String ENTER_IFDSMP_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_IFDSMP_ORDERS.getActivity()).toString();
    public static final String ENTER_LOOP_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_LOOP_ORDERS.getActivity()).toString();
    public static final String ENTER_MANUAL_ORDERS= new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_MANUAL_ORDERS.getActivity()).toString();
    public static final String ENTER_OCO_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_OCO_ORDERS.getActivity()).toString();
    /**
     * Uses a literal name, so it is not tied to any ActivityPermission value.
     */
    public static final String ENTER_ORDERS_ON_BEHALF = new DefaultOperationKey(ProductType.FX, "ENTER_ORDERS_ON_BEHALF").toString();
    public static final String ENTER_ORDERS_ON_TRADER = new DefaultOperationKey(ProductType.FX, "ENTER_ORDERS_ON_TRADER").toString();
    public static final String ENTER_SELF_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_SELF_ORDERS.getActivity()).toString();
    public static final String ENTER_STOPLS_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_STOPLS_ORDERS.getActivity()).toString();
    public static final String ENTER_TAKEPR_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_TAKEPR_ORDERS.getActivity()).toString();
    /**
     * Uses a literal name, like the other order-action keys for cancel, modify, request, route and
     * toggle.
     */
    public static final String EXECUTE_ORDERS = new DefaultOperationKey(ProductType.FX, "EXECUTE_ORDERS").toString();
    public static final String MANUAL_TRADE = new DefaultOperationKey(ProductType.FX, "MANUAL_TRADE").toString();
    /**
     * The name comes from ActivityPermission, in the same way as the order-type entry keys.
     */
    public static final String MEDIATE =new DefaultOperationKey(ProductType.FX, ActivityPermission.MEDIATE.getActivity()).toString();
    public static final String MODIFY_ORDERS = new DefaultOperationKey(ProductType.FX, "MODIFY_ORDERS").toString();
    public static final String OVERRIDE_PRICE = new DefaultOperationKey(ProductType.FX, "OVERRIDE_PRICE").toString();
    public static final String REQUEST_ORDERS = new DefaultOperationKey(ProductType.FX, "REQUEST_ORDERS").toString();
    /**
     * Takes its name from ActivityPermission and is listed in PRODUCT_PERMISSION_OPERATIONS.
     */
    public static final String RFS_PRICES = new DefaultOperationKey(ProductType.FX, ActivityPermission.RFS_PRICES.getActivity()).toString();
    public static final String ROUTE_ORDERS =new DefaultOperationKey(ProductType.FX, "ROUTE_ORDERS").toString();
    /**
     * Takes its name from ActivityPermission and is the first entry of
     * PRODUCT_PERMISSION_OPERATIONS.
     */
    public static final String STREAMING_PRICES = new DefaultOperationKey(ProductType.FX, ActivityPermission.STREAMING_PRICES.getActivity()).toString();
    public static final String TOGGLE_ORDERS = new DefaultOperationKey(ProductType.FX, "TOGGLE_ORDERS").toString();
    public static final String VIEW_ALL_TRADES = new DefaultOperationKey(ProductType.FX, "VIEW_ALL_TRADES").toString();
    public static final String VIEW_CANDIDATE_QUEUE =new DefaultOperationKey(ProductType.FX, "VIEW_CANDIDATE_QUEUE").toString();
    public static final String VIEW_CCY_LIST =new DefaultOperationKey(ProductType.FX, "VIEW_CCY_LIST").toString();

    public static final String VIEW_LOCAL_RISK_ROUTED_TRADES = new DefaultOperationKey(ProductType.FX, "VIEW_LOCAL_RISK_ROUTED_TRADES").toString();
    public static final String VIEW_ORDERS = new DefaultOperationKey(ProductType.FX, "VIEW_ORDERS").toString();
    public static final String VIEW_ORDERS_ON_BEHALF = new DefaultOperationKey(ProductType.FX, "VIEW_ORDERS_ON_BEHALF").toString();
    public static final String VIEW_ORDERS_TRADER = new DefaultOperationKey(ProductType.FX, "VIEW_ORDERS_TRADER").toString();
    public static final String VIEW_OWN_TRADES = new DefaultOperationKey(ProductType.FX, "VIEW_OWN_TRADES").toString();
    public static final String VIEW_TRADES = new DefaultOperationKey(ProductType.FX, "VIEW_TRADES").toString();
    public static final String VIEW_CLIENT_EXPOSURE_REPORT = new DefaultOperationKey(ProductType.FX, "VIEW_CLIENT_EXPOSURE_REPORT").toString();
    public static final String UPLOAD_ORDERS = new DefaultOperationKey(ProductType.FX, "UPLOAD_ORDERS").toString();
    /**
     * The name comes from ActivityPermission, so it stays in step with that activity.
     */
    public static final String ENTER_ONE_TOUCH_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_ONE_TOUCH_ORDERS.getActivity()).toString();
    public static final String BCV_RESEARCH_ANALYSIS = new DefaultOperationKey(ProductType.FX, "BCV_RESEARCH_ANALYSIS").toString();
    public static final String BCV_RESEARCH_CHARTS = new DefaultOperationKey(ProductType.FX, "BCV_RESEARCH_CHARTS").toString();
    public static final String BCV_RESEARCH_NEWS = new DefaultOperationKey(ProductType.FX, "BCV_RESEARCH_NEWS").toString();
    /**
     * This key and the two auto order keys below take their names from ActivityPermission.
     */
    public static final String ENTER_DLOOP_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_DLOOP_ORDERS.getActivity()).toString();
    public static final String ENTER_AUTO_SL_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_AUTO_SL_ORDERS.getActivity()).toString();
    public static final String ENTER_AUTO_TP_ORDERS = new DefaultOperationKey(ProductType.FX, ActivityPermission.ENTER_AUTO_TP_ORDERS.getActivity()).toString();
    public static final String TPM_MENU_BUTTON = new DefaultOperationKey(ProductType.FX, "TPM_MENU_BUTTON").toString();
    /**
     * Uses a literal name and the FX product type.
     */
    public static final String FORCE_BOOKING = new DefaultOperationKey(ProductType.FX, "FORCE_BOOKING").toString();
    
    /** This permission allows the trader to roll order legs. */
    public static final String CAN_ROLL = new DefaultOperationKey(ProductType.FX, "CAN_ROLL").toString();
    
    /** This permission allows sales to see the trading panel without seeing the prices streaming in. */
    public static final String TRADE_SALES_PW = new DefaultOperationKey(ProductType.FX, "TRADE_SALES_PW").toString();
    
    /** This permission allows the user to book a trade for FXOptions. */
    public static final String FXO_CAN_TRADE = new DefaultOperationKey(ProductType.FXO, "FXO_BOOK_TRADES").toString();
    
    /** to allow sales to request an option price. **/
    public static final String FXO_CAN_RFQ = new DefaultOperationKey(ProductType.FXO, "FXO_CAN_RFQ").toString();


    /**
     * Gives the user spot price intervention control, that is the ability to set the best 
     * ask and best bid in the streamer (this price only shows on the streamer, not on voice)
     */
    public static final String SPOT_PRICE_INTERVENTION =new DefaultOperationKey(ProductType.FX, "SPOT_PRICE_INTERVENTION").toString();
    /**
     * Gives the user forward price intervention control, that is the ability to set swap offsets
     */
    public static final String FWD_PRICE_INTERVENTION =new DefaultOperationKey(ProductType.FX, "FWD_PRICE_INTERVENTION").toString();
    
    
    /** Enables Turnover API fast orders (aka live sniping), which can enter disposable GTC orders */
    public static final String FAST_ORDERS = new DefaultOperationKey(ProductType.FX, "FAST_ORDERS").toString();

    /** To allow the Marketplace to use Live Window functionality */
    public static final String MARKETPLACE_CAN_USE_LW = new DefaultOperationKey(ProductType.FX, ActivityPermission.MARKETPLACE_CAN_USE_LW.getActivity()).toString();

    /** To allow the Marketplace to use Live Window functionality for a given set of traders */
    public static final String MARKETPLACE_CAN_VIEW_ALL_ORDRS = new DefaultOperationKey(ProductType.FX, ActivityPermission.MARKETPLACE_CAN_VIEW_ALL_ORDERS.getActivity()).toString();

    /**
     * The field name and the operation name differ here, so the string this field holds is built
     * from VIEW_INTEREST_DEMO and not from INTEREST_API_DEMO.
     */
    public static final String INTEREST_API_DEMO = new DefaultOperationKey(ProductType.FX, "VIEW_INTEREST_DEMO").toString();
    
    /** Enable use of Turnover API "aggregation flow". */
    public static final String USE_AGGREGATION_FLOW = new DefaultOperationKey(ProductType.FX, ActivityPermission.USE_AGGREGATION_FLOW.getActivity()).toString();
    
    /**
     * Uses a literal name and has no ActivityPermission counterpart.
     */
    public static final String ENTER_FIXING_ORDERS = new DefaultOperationKey(ProductType.FX, "ENTER_FIXING_ORDERS").toString();
    
    /**
     * Uses a literal name and is a separate key from UPLOAD_ORDERS.
     */
    public static final String UPLOAD_TRADES = new DefaultOperationKey(ProductType.FX, "UPLOAD_TRADES").toString();

    /**
     * Lists STREAMING_PRICES, RFS_PRICES and CAN_TRADE, in that order. It must stay below those
     * three fields, because an initialiser that reads a later field of the same interface by its
     * simple name is an illegal forward reference and will not compile.
     */
    public static final String[] PRODUCT_PERMISSION_OPERATIONS = {
            STREAMING_PRICES, RFS_PRICES, CAN_TRADE

    };
    

}
