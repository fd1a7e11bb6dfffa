/*
 * Translates order data between integer codes, fixed internal strings (status letters such as "N"
 * or "AC", type names such as "STOPLS") and localised GUI labels. The static initializer loads the
 * labels once from the FX resource bundle, each with a fallback default, and every GUI-facing
 * method compares against or returns these fields. Unknown input makes the switch-based converters
 * and the parsers getOrderStatus, getLegStatus, getMatchType and getOrderType throw
 * RuntimeException; the other lookups return null, -1 or '\0' instead. Small helpers also cover
 * client visibility, sales-order detection, entry-time format checks and a mid rate taken from a
 * spot quote.
 */
package com.db.fxit.fxplusimpl.orders;

import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.localisation.ResourceBundleManager;
import com.db.tradingplus.common.util.Utilities;

import java.util.MissingResourceException;

public class OrderUtilities
{
    /**
     * Match-type labels. The GUI-label methods compare input with case-sensitive equals, so the
     * GUI must send exactly the bundle text.
     */
    private static final String MATCH_TYPE_SELF;            private static final String MATCH_TYPE_AUTO;
    private static final String MATCH_TYPE_MANUAL;
    
    /**
     * Order-type labels. The defaults for STOPLS and TAKEPR ("SL", "TP") equal the leg-type
     * defaults, and getOrderType also accepts "SL" and "TP" directly.
     */
    private static final String ORDER_TYPE_STOPLS;          private static final String ORDER_TYPE_TAKEPR;
    private static final String ORDER_TYPE_IFDSMP;          private static final String ORDER_TYPE_OCO;
    private static final String ORDER_TYPE_LOOP;            private static final String ORDER_TYPE_DLOOP;
    private static final String ORDER_TYPE_IFDOCO;

    /**
     * FILTER_* are the long buy/sell labels (default "BUY"/"SELL") used by the filter methods;
     * ENTRY_* are the short ones (default "B"/"S") used on order entry.
     */
    private static final String FILTER_BUY;                 private static final String FILTER_SELL;
    private static final String ENTRY_BUY;                  private static final String ENTRY_SELL;

    /**
     * Despite the ORDER_STATUS names, these labels map to leg status codes 0..5 in
     * getLegStatusFromGuiString and getGuiStringFromLegStatus, not to order status codes.
     */
    private static final String ORDER_STATUS_NEW;           private static final String ORDER_STATUS_MODIFIED;
    private static final String ORDER_STATUS_CANCELLED;     private static final String ORDER_STATUS_EXECUTED;
    private static final String ORDER_STATUS_AUTO_CANCELLED; private static final String ORDER_STATUS_EXPIRED;
    
    private static final String ORDER_LEG_TYPE_SL; private static final String ORDER_LEG_TYPE_TP;
    private static final String ORDER_LEG_TYPE_SL_ONE_TOUCH;

    static
    {
        // Each final field is assigned exactly once here. A key missing from the bundle yields the
        // literal default, so the class still initialises without the bundle entries.
        ResourceBundleManager rbm = ResourceBundleManager.getInstance();
        
        MATCH_TYPE_SELF   = getValue(rbm, "orderEntry.matchType.self",   "SELF");
        MATCH_TYPE_AUTO   = getValue(rbm, "orderEntry.matchType.auto",   "AUTO");
        MATCH_TYPE_MANUAL = getValue(rbm, "orderEntry.matchType.manual", "MANUAL");
        
        ORDER_TYPE_STOPLS  = getValue(rbm, "orderEntry.orderType.stopls",  "SL");
        ORDER_TYPE_TAKEPR  = getValue(rbm, "orderEntry.orderType.takepr",  "TP");
        ORDER_TYPE_IFDSMP  = getValue(rbm, "orderEntry.orderType.ifdsmp",  "IFDSMP");
        ORDER_TYPE_OCO     = getValue(rbm, "orderEntry.orderType.oco",     "OCO");
        ORDER_TYPE_LOOP    = getValue(rbm, "orderEntry.orderType.loop",    "LOOP");
        ORDER_TYPE_DLOOP   = getValue(rbm, "orderEntry.orderType.dloop",   "DLOOP");
        ORDER_TYPE_IFDOCO  = getValue(rbm, "orderEntry.orderType.ifdoco",  "IFDOCO");

        FILTER_BUY   = getValue(rbm, "orderFilter.buySell.buy",   "BUY");
        FILTER_SELL  = getValue(rbm, "orderFilter.buySell.sell",  "SELL");
        ENTRY_BUY    = getValue(rbm, "orderEntry.buySell.buy",    "B");
        ENTRY_SELL   = getValue(rbm, "orderEntry.buySell.sell",   "S");
        
        ORDER_STATUS_NEW         = getValue(rbm, "orderFilter.orderStatus.new",           "NEW");
        ORDER_STATUS_MODIFIED    = getValue(rbm, "orderFilter.orderStatus.modified",      "MODIFIED");
        ORDER_STATUS_CANCELLED   = getValue(rbm, "orderFilter.orderStatus.cancelled",     "CANCELLED");
        ORDER_STATUS_EXECUTED    = getValue(rbm, "orderFilter.orderStatus.executed",      "EXECUTED");
        ORDER_STATUS_AUTO_CANCELLED = getValue(rbm, "orderFilter.orderStatus.autoCancelled", "AUTO CANCELLED");
        ORDER_STATUS_EXPIRED     = getValue(rbm, "orderFilter.orderStatus.expired",       "EXPIRED");

        ORDER_LEG_TYPE_SL          = getValue(rbm, "orderEntry.legType.sl",          "SL");
        ORDER_LEG_TYPE_TP          = getValue(rbm, "orderEntry.legType.tp",          "TP");
        ORDER_LEG_TYPE_SL_ONE_TOUCH  = getValue(rbm, "orderEntry.legType.slOneTouch",  "OT");

    }
    
    /**
     * Looks up an FX-product key and returns defaultValue when the bundle reports the key missing.
     */
    private static String getValue(ResourceBundleManager rbm, String key, String defaultValue)
    {
        try
        {
            // Only MissingResourceException is caught. Any other exception thrown here escapes the
            // static block and fails class initialisation.
            return rbm.getValue(ProductType.FX, key);
        }
        catch (MissingResourceException ex)
        {
            return defaultValue;
        }
    }
    
    /**
     * Order status code to letter, 0..5 -> N, M, C, P, D, E; getOrderStatus is the inverse. "E" is
     * 5 here but 3 in the leg-status table, so the two tables must not be mixed.
     */
    public static String getOrderStatusString(int orderStatus)
    {
        switch (orderStatus)
        {
            case 0: return "N";
            case 1: return "M";
            case 2: return "C";
            case 3: return "P";
            case 4: return "D";
            case 5: return "E";
            default:
                throw new RuntimeException("Invalid Order Status ["+orderStatus+"]");
        }
    }
    
    /**
     * Leg status code to letter, 0..5 -> N, M, C, E, AC, AE; getLegStatus is the inverse. Only
     * 0..2 share letters with the order-status table.
     */
    public static String getLegStatusString(int legStatus)
    {
        switch (legStatus)
        {
            case 0: return "N";
            case 1: return "M";
            case 2: return "C";
            case 3: return "E";
            case 4: return "AC";
            case 5: return "AE";
            default:
                throw new RuntimeException("Invalid Order Leg Status ["+legStatus+"]");
        }
    }

    /**
     * Parsing is case-sensitive, so "n" throws. A null status throws NullPointerException from
     * equals, not the RuntimeException below.
     */
    public static int getOrderStatus(String status)
    {
        if (status.equals("N"))
        {
            return 0;
        }
        else if (status.equals("M"))
        {
            return 1;
        }
        else if (status.equals("C"))
        {
            return 2;
        }
        else if (status.equals("P"))
        {
            return 3;
        }
        else if (status.equals("D"))
        {
            return 4;
        }
        else if (status.equals("E"))
        {
            return 5;
        }
        else
        {
            throw new RuntimeException("Invalid Order Status : " + status);
        }
    }

    /**
     * Reverses getLegStatusString. For example, "AC" gives 4 and "E" gives 3, whereas
     * getOrderStatus("E") gives 5.
     */
    public static int getLegStatus(String status)
    {
        if (status.equals("N"))
        {
            return 0;
        }
        else if (status.equals("M"))
        {
            return 1;
        }
        else if (status.equals("C"))
        {
            return 2;
        }
        else if (status.equals("E"))
        {
            return 3;
        }
        else if (status.equals("AC"))
        {
            return 4;
        }
        else if (status.equals("AE"))
        {
			return 5;
        }
        else
        {
            throw new RuntimeException("Invalid Order Leg Status : " + status);
        }
    }
    
    /**
     * Code 0 (UNDEFINED) has no GUI label: getGuiStringFromMatchType throws for 0 and
     * getMatchTypeFromGuiString never returns it.
     */
    public static String getMatchTypeString(int matchType)
    {
        switch (matchType)
        {
            case 0: return "UNDEFINED";
            case 1: return "AUTO";
            case 2: return "MANUAL";
            case 3: return "SELF";
            default:
                throw new RuntimeException("Invalid Order Match Type : "+matchType);
        }
    }
    
    public static int getMatchType(String matchType)
    {
        if (matchType.equals("UNDEFINED"))
        {
            return 0;
        }
        else if (matchType.equals("AUTO"))
        {
            return 1;
        }
        else if (matchType.equals("MANUAL"))
        {
            return 2;
        }
        else if (matchType.equals("SELF"))
        {
            return 3;
        }
        else
        {
            throw new RuntimeException("Invalid Order Match Type : " + matchType);
        }
    }

    /**
     * Produces codes 0..6 and 9; 7 and 8 never occur. Long and short names both parse, so "TP" and
     * "TAKEPR" both give 2. "CALL" gives 0, and getGuiStringFromOrderType has no case for 0.
     */
    public static int getOrderType(String type)
    {
        if (type.equals("CALL"))
        {
            return 0;
        }
        else if (type.equals("IFDOCO"))
        {
            return 6;
        }
        else if (type.equals("IFDSMP"))
        {
            return 3;
        }
        else if (type.equals("LOOP"))
        {
            return 9;
        }
        else if (type.equals("DLOOP"))
        {
            return 4;
        }
        else if (type.equals("OCO"))
        {
            return 5;
        }
        else if (type.equals("TAKEPR") || type.equals("TP"))
        {
            return 2;
        }
        else if (type.equals("STOPLS") || type.equals("SL"))
        {
            return 1;
        }
        else
        {
            throw new RuntimeException("Invalid Order Type : " + type);
        }
    }

    /**
     * Returns true if the user created the order (case-insensitive), or is in role "ISC" and the
     * match type is not 3 (SELF), or this is a ladder view and the order was created for the user.
     * Example: an ISC user who is not the creator sees a SELF order only through the ladder rule.
     */
    public static boolean isOrderValidForClient(String userId, String userRole, String creator, int matchType, String createdFor, boolean isLadder)
    {
        boolean result = false;
        
        // equalsIgnoreCase returns false for a null creator, so a missing creator falls through to
        // the role check. A null userId throws NullPointerException.
        if (userId.equalsIgnoreCase(creator))
        {
            result = true;
        }
        else if (userRole.equals("ISC"))
        {
            // ISC dealers see all orders except self-matched ones
            if (matchType != 3)
            {
                result = true;
            }
        }
        
        // This runs after the creator and role checks and can only turn false into true.
        if (isLadder && userId.equalsIgnoreCase(createdFor))
        {
            result = true;
        }
        
        return result;
    }
    
    /**
     * True when a non-trader sees an order whose creator is non-null and differs from the owner. A
     * null owner counts as different, so the result is true.
     */
    public static boolean isSalesOrder(boolean isTrader, String creator, String owner)
    {
        return (! isTrader) && creator != null && ! creator.equals(owner);
    }
        
    /**
     * Leg-type label to internal name, "STOPLS", "TAKEPR" or "OT"; getGuiStringFromLegTypeString
     * is the inverse. Labels are tested in the order SL, TP, OT, so if two bundle labels coincide
     * the first wins. Returns null on no match.
     */
    public static String getLegTypeStringFromGuiString(String guiString)
    {
        String legTypeStr = null;
        
        if (guiString.equals(ORDER_LEG_TYPE_SL))
        {
        	legTypeStr = "STOPLS";
        }
        else if (guiString.equals(ORDER_LEG_TYPE_TP))
        {
        	legTypeStr = "TAKEPR";
        } 
        else if (guiString.equals(ORDER_LEG_TYPE_SL_ONE_TOUCH))
        {
        	legTypeStr = "OT";
        } 
        
        return legTypeStr;
    }
    
	/**
	 * Char form of the same mapping, 'S', 'T' or 'O'. The int starts at 0, so an unmatched label
	 * gives '\0'; getGuiStringFromLegType is the inverse.
	 */
	public static char getLegTypeFromGuiString(String guiString)
    {
        int legType = 0;
        
        if (guiString.equals(ORDER_LEG_TYPE_SL))
        {
        	legType = 'S';
        }
        else if (guiString.equals(ORDER_LEG_TYPE_TP))
        {
        	legType = 'T';
        } 
        else if (guiString.equals(ORDER_LEG_TYPE_SL_ONE_TOUCH))
        {
        	legType = 'O';
        } 
        
        return (char) legType;
    }

    /**
     * Order-type label to internal name, which getOrderType can then turn into a code. "CALL" has
     * no label here. Returns null for an unknown label.
     */
    public static String getOrderTypeStringFromGuiString(String guiString)
    {
        String type = null;
        
        if (guiString.equals(ORDER_TYPE_STOPLS))
        {
            type = "STOPLS";
        }
        else if (guiString.equals(ORDER_TYPE_TAKEPR))
        {
            type = "TAKEPR";
        }
        else if (guiString.equals(ORDER_TYPE_LOOP))
        {
            type = "LOOP";
        }
        else if (guiString.equals(ORDER_TYPE_DLOOP))
        {
            type = "DLOOP";
        }
        else if (guiString.equals(ORDER_TYPE_IFDSMP))
        {
            type = "IFDSMP";
        }
        else if (guiString.equals(ORDER_TYPE_OCO))
        {
            type = "OCO";
        }
        else if (guiString.equals(ORDER_TYPE_IFDOCO))
        {
            type = "IFDOCO";
        }
        
        return type;
    }

    /**
     * Returns null for an unknown label. UNDEFINED is never produced.
     */
    public static String getMatchTypeStringFromGuiString(String guiString)
    {
        String type = null;
        
        if (guiString.equals(MATCH_TYPE_AUTO))
        {
            type = "AUTO";
        }
        else if (guiString.equals(MATCH_TYPE_MANUAL))
        {
            type = "MANUAL";
        }
        else if (guiString.equals(MATCH_TYPE_SELF))
        {
            type = "SELF";
        }
        
        return type;
    }

    /**
     * Gives the same codes as getMatchType (1..3), with -1 as the no-match value.
     */
    public static int getMatchTypeFromGuiString(String guiString)
    {
        int type = -1;
        
        if (guiString.equals(MATCH_TYPE_AUTO))
        {
            type = 1;
        }
        else if (guiString.equals(MATCH_TYPE_MANUAL))
        {
            type = 2;
        }
        else if (guiString.equals(MATCH_TYPE_SELF))
        {
            type = 3;
        }
        
        return type;
    }
    
    /**
     * Status label to leg status code. For example, the EXECUTED label gives 3, which
     * getLegStatusString turns into "E". Returns -1 for an unknown label.
     */
    public static int getLegStatusFromGuiString(String guiString)
    {
        int status = -1;
        
        if (guiString.equals(ORDER_STATUS_NEW))
        {
            status = 0;
        }
        else if (guiString.equals(ORDER_STATUS_MODIFIED))
        {
            status = 1;
        }
        else if (guiString.equals(ORDER_STATUS_CANCELLED))
        {
            status = 2;
        }
        else if (guiString.equals(ORDER_STATUS_EXECUTED))
        {
            status = 3;
        }
        else if (guiString.equals(ORDER_STATUS_AUTO_CANCELLED))
        {
			status = 4;
        }
        else if (guiString.equals(ORDER_STATUS_EXPIRED))
        {
            status = 5;
        }
        
        return status;
    }
    
    /**
     * Matches only the long filter labels, so the short entry label "B" gives '\0' here.
     */
    public static char getFilterBuySellFromGuiString(String guiString)
    {
        int buySell = 0;
        
        if (guiString.equals(FILTER_BUY))
        {
            buySell = 'B';
        }
        else if (guiString.equals(FILTER_SELL))
        {
            buySell = 'S';
        }
                
        return (char) buySell;
    }

    /**
     * Matches only the short entry labels; getEntryGuiStringFromBuySell is the inverse.
     */
    public static char getEntryBuySellFromGuiString(String guiString)
    {
        int buySell = 0;
        
        if (guiString.equals(ENTRY_BUY))
        {
            buySell = 'B';
        }
        else if (guiString.equals(ENTRY_SELL))
        {
            buySell = 'S';
        }
                
        return (char) buySell;
    }

    /**
     * Throws on any flag other than 'B' or 'S', whereas getGuiShortStringBuySell returns null for
     * the same input.
     */
    public static String getEntryGuiStringFromBuySell(char buySell)
    {
        switch (buySell)
        {
            case 'B':        return ENTRY_BUY;
            case 'S':        return ENTRY_SELL;
            default:
                throw new RuntimeException("Invalid buy/sell flag [" + buySell +"]");
        }
    }

    /**
     * Inverse of getOrderTypeStringFromGuiString. It accepts only the long names ("STOPLS", not
     * "SL") and returns null otherwise.
     */
    public static String getGuiStringFromOrderTypeString(String type)
    {
        String guiString = null;
        
        if (type.equals("STOPLS"))
        {
            guiString = ORDER_TYPE_STOPLS;
        }
        else if (type.equals("TAKEPR"))
        {
            guiString = ORDER_TYPE_TAKEPR;
        }
        else if (type.equals("LOOP"))
        {
            guiString = ORDER_TYPE_LOOP;
        }
        else if (type.equals("DLOOP"))
        {
            guiString = ORDER_TYPE_DLOOP;
        }
        else if (type.equals("IFDSMP"))
        {
            guiString = ORDER_TYPE_IFDSMP;
        }
        else if (type.equals("OCO"))
        {
            guiString = ORDER_TYPE_OCO;
        }
        else if (type.equals("IFDOCO"))
        {
            guiString = ORDER_TYPE_IFDOCO;
        }
        
        return guiString;
    }

    /**
     * Reverses getOrderType for 1..6 and 9. Code 0 ("CALL") and any other value throw.
     */
    public static String getGuiStringFromOrderType(int type)
    {
        switch (type)
        {
            case 1: return ORDER_TYPE_STOPLS;
            case 2: return ORDER_TYPE_TAKEPR;
            case 3: return ORDER_TYPE_IFDSMP;
            case 4: return ORDER_TYPE_DLOOP;
            case 5: return ORDER_TYPE_OCO;
            case 6: return ORDER_TYPE_IFDOCO;
            case 9: return ORDER_TYPE_LOOP;
            default:
                throw new RuntimeException("Invalid Order Type : " + type);
        }
    }

	    /**
	     * Reverses getLegTypeFromGuiString. Passing its '\0' no-match result here throws.
	     */
	    public static String getGuiStringFromLegType(char type)
    {
        switch (type)
        {
            case 'O':  return ORDER_LEG_TYPE_SL_ONE_TOUCH;
            case 'S':  return ORDER_LEG_TYPE_SL;
            case 'T':  return ORDER_LEG_TYPE_TP;
            default:
                throw new RuntimeException("Invalid Leg Type : " + type);
        }
    }
	
    /**
     * Returns null for anything but "STOPLS", "TAKEPR" or "OT".
     */
    public static String getGuiStringFromLegTypeString(String type)
    {
        String guiString = null;
        
        if (type.equals("STOPLS"))
        {
            guiString = ORDER_LEG_TYPE_SL;
        }
        else if (type.equals("TAKEPR"))
        {
            guiString = ORDER_LEG_TYPE_TP;
        }
		else if (type.equals("OT"))
        {
            guiString = ORDER_LEG_TYPE_SL_ONE_TOUCH;
        }
        
        return guiString;
    }
    
    /**
     * Returns null for "UNDEFINED" and unknown names.
     */
    public static String getGuiStringFromMatchTypeString(String type)
    {
        String guiString = null;
        
        if (type.equals("AUTO"))
        {
            guiString = MATCH_TYPE_AUTO;
        }
        else if (type.equals("MANUAL"))
        {
            guiString = MATCH_TYPE_MANUAL;
        }
        else if (type.equals("SELF"))
        {
            guiString = MATCH_TYPE_SELF;
        }
        
        return guiString;
    }

    /**
     * Only codes 1..3 have labels, so 0 (UNDEFINED) throws.
     */
    public static String getGuiStringFromMatchType(int type)
    {
        switch (type)
        {
            case 1: return MATCH_TYPE_AUTO;
            case 2: return MATCH_TYPE_MANUAL;
            case 3: return MATCH_TYPE_SELF;
            default:
                throw new RuntimeException("Invalid Order match type [" + type + "]");
        }
    }

    /**
     * Reverses getLegStatusFromGuiString. Passing its -1 no-match result here throws.
     */
    public static String getGuiStringFromLegStatus(int status)
    {
        switch (status)
        {
            case 0: return ORDER_STATUS_NEW;
            case 1: return ORDER_STATUS_MODIFIED;
            case 2: return ORDER_STATUS_CANCELLED;
            case 3: return ORDER_STATUS_EXECUTED;
            case 4: return ORDER_STATUS_AUTO_CANCELLED;
            case 5: return ORDER_STATUS_EXPIRED;
            default:
                throw new RuntimeException("Invalid Order Leg Status [" + status + "]");
        }
    }
    
    /**
     * Gives the long filter label, or null for any flag but 'B' or 'S'.
     */
    public static String getGuiStringBuySell(char buysell)
    {
        String guiString = null;
        
        if (buysell == 'B') 
        {
            guiString = FILTER_BUY;
        }
        else if (buysell == 'S') 
        {
            guiString = FILTER_SELL;
        }
        
        return guiString;
    }
    
    /**
     * Gives the short entry label, or null for any flag but 'B' or 'S'.
     */
    public static String getGuiShortStringBuySell(char buysell)
    {
        String guiString = null;
        
        if (buysell == 'B') 
        {
            guiString = ENTRY_BUY;
        }
        else if (buysell == 'S') 
        {
            guiString = ENTRY_SELL;
        }
        
        return guiString;
    }
    
    /**
     * Checks shape only: length 14..17 inclusive, '-' or '/' at index 2, and ':' third from the
     * end. For example, "dd/MM/yy HH:mm" (14 chars) passes, and a 17-char "dd/MM/yy HH:mm:ss" also
     * passes because its last colon is third from the end.
     */
    public static boolean isValidOrderEntryTime(String timeStr)
    {
        if (timeStr.length() < 14 || timeStr.length() > 17)
        {
            return false;
        }
        else if (timeStr.charAt(2) == '-' || timeStr.charAt(2) == '/')
        {
            if (timeStr.charAt(timeStr.length()-3) == ':')
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Drops everything from the last colon, but only when at least two colons exist. For example,
     * "10:30:45" becomes "10:30", while "10:30" and strings without colons are returned unchanged.
     */
    public static String removeSeconds(String timeStr)
    {
        String str = timeStr;
        
        int colon1 = timeStr.indexOf(':', 0);
        // If there is no colon, colon1 is -1, so this search starts at 0, also finds none, and the
        // string is returned unchanged.
        int colon2 = timeStr.indexOf(':', colon1+1);
        
        if (colon2 > 0)
        {
            str = timeStr.substring(0, timeStr.lastIndexOf(':'));
        }
        
        return str;
    }
    
    /**
     * The mid rate is bid + (ask - bid)/2. For example, bid 1.1000 and ask 1.1004 give 1.1002, and
     * matchWidth 0.00005 then gives 1.10025 before any rounding.
     */
    public static double calculateMidRateToMatchOn(QuoteSet spotQuoteSet, char matchType, double matchWidth, boolean applyMatchWidth)
    {
        double bid = spotQuoteSet.getSpot().getSpotLeg().getBidPrice();
        double midPrice = bid + (spotQuoteSet.getSpot().getSpotLeg().getAskPrice() - bid)/2;

        // matchWidth is added whether or not applyMatchWidth is set; the flag only turns on
        // rounding to the spot tick size.
        midPrice += matchWidth;
        
        if (applyMatchWidth)
        {
            // Only 'B' rounds up; 'S' or any other char rounds down.
            if (matchType == 'B')
            {
                midPrice = Utilities.roundUp(midPrice, spotQuoteSet.getCcyPairData().getSpotTickSize());
            }
            else
            {
                midPrice = Utilities.roundDown(midPrice, spotQuoteSet.getCcyPairData().getSpotTickSize());
            }
        }
        return midPrice;
    }
    
    /**
     * Scales the single-tick value for the pair's spot tick size linearly by pips, so negative
     * pips give a negative value.
     */
    public static double getTickValueOfPips(int pips, CcyPairData ccyPairData)
    {
        return Utilities.getTickValue(ccyPairData.getSpotTickSize()) * pips ;
    }
}
