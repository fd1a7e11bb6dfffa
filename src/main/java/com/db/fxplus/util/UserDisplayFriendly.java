/*
 * Contract for errors that can give a readable message plus an array of parameters for its
 * bindings, with a set of fixed English message strings. The constants are compile-time Strings,
 * inlined into the classes that use them.
 */
package com.db.fxplus.util;

/**
 *
 * Converts the error code into consumable form to be presented
 * to users.
 *
 *
 */

public interface UserDisplayFriendly {

    /**
     * Retrieve a user display friendly error message.
     *
     *
     * @return The user display friendly error message.
     */

    public String getUserMessage();

    /**
     * Retrieve the message parameters for an error.
     *
     *
     * @return An array of objects substituted for each of the bindings.
     */

    public Object[] getMessageParameters();
    
    /**
     * Some messages end with a full stop and some end with a phrase such as "for spread group" or
     * "for client id" with no full stop; the code shown adds nothing after either kind.
     */
    public static final String SPREAD_GROUP_DATA_UNAVAILABLE =
        "Spread group data is not available.";
    
    public static final String FORWARD_RATE_UNAVAILABLE =
        "Forward rate is not available for currency pair.";

    public static final String FORWARD_ATL_UNAVAILABLE =
       "Forward ATL is not available for spread group";
    
    public static final String SPOT_RATE_UNAVAILABLE =
        "Spot rate is not available for currency pair.";

    public static final String SPOT_ATL_UNAVAILABLE =
       "Spot ATL is not available for spread group";
    
    public static final String CLIENT_DATA_UNAVAILABLE =
        "Client data is not available for client id";
    
    public static final String CLIENT_ID_UNAVAILABLE =
        "Client id is not available for stream id";

    /**
     * Holiday, weekend, live-price, maturity, tenor and outright-spot messages share their
     * constant names with codes in FxplusErrors; here the value is the text itself, not a key.
     */
    public static final String DATE_IS_HOLIDAY =
        "The requested date is a holiday.";

    public static final String DATE_IS_WEEKEND =
        "The requested date is a weekend.";

    public static final String HOLIDAY_DATA_UNAVAILABLE =
        "The prices are temporary unavailble (missing holiday information).";
    
    public static final String NO_LIVE_PRICES =
        "The prices are temporary unavailble.";
    
    public static final String MATURITY_DATE_TOO_EARLY =
        "The requested maturity date is before earliest valid maturity date.";

    public static final String TENOR_DATA_UNAVAILABLE =
        "The requested tenor information is not currently available.";
    
    public static final String OUTRIGHT_DATE_IS_SPOT =
        "Spot date not permitted for outrights.";
    
    /**
     * The three PI_ messages have no matching code in FxplusErrors.
     */
    public static final String PI_ACCEPT_PROBLEM =
        "Problem accepting price intervention.";  
    
    public static final String PI_CANCEL_PROBLEM =
        "Problem cancelling price intervention.";
    
    public static final String PI_REQUEST_PROBLEM =
        "Problem requesting price intervention (PI Handler might not be running).";
    

}
