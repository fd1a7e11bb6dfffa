package com.db.fxit.fxplusimpl.reflex;

/**
 * Helpers for Reflex rate messages.
 */
public class ReflexUtilities {

    /**
     * Prefix of routing info for prices from the local Reflex system. QuoteSetConverter writes the
     * same form for converted prices.
     */
    private static final String LOCAL_REFLEX_ROUTING = "local.reflex";

    private ReflexUtilities() {
    }

    /**
     * Routing info of a rate: "local.reflex.<auto dealer>.<area>.<portfolio>", each part trimmed,
     * e.g. "local.reflex.AUTOFX.LDN.SPOTBOOK". Returns null when the rate carries none of the three,
     * so callers can tell a rate without routing data.
     */
    public static String formatRoutingInfo(String autoDealer, String area, String portfolio) {
        if (isBlank(autoDealer) && isBlank(area) && isBlank(portfolio)) {
            return null;
        }
        return new StringBuffer(LOCAL_REFLEX_ROUTING)
            .append('.').append(trim(autoDealer))
            .append('.').append(trim(area))
            .append('.').append(trim(portfolio))
            .toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * A missing part is written as "null", as QuoteSetConverter does.
     */
    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
