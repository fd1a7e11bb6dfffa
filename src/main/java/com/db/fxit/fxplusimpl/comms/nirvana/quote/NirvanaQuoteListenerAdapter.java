package com.db.fxit.fxplusimpl.comms.nirvana.quote;

import com.db.tradingplus.common.comms.nirvana.ListenerAdapter;

/** Convenience implementation of nEventListener which provides
 * static methods for creating the subscription strings based
 * on the Currency tags.
 *
 */
public abstract class NirvanaQuoteListenerAdapter extends ListenerAdapter {
    /**
     * Messages with no ccy property always pass, so rfs-keyed messages are not filtered out by a
     * currency selector.
     */
    private static final String selectorStart = "(ccy IS NULL) OR (ccy IN (";
    private static final String selectorEnd = "))";
    /**
     * Return the MESSAGE_SELECTOR expression on the ccy property to be used
     * when building the Subscribers.
     * <p>
     * Returns an empty string if the list is null or empty.
     */
    public static String getCcyList(Object[] ccyPairs) {
        // Callers treat the empty string as no selector. Example: ["EURUSD","GBPUSD"] gives (ccy
        // IS NULL) OR (ccy IN ('EURUSD','GBPUSD')).
        if ((ccyPairs == null) || (ccyPairs.length == 0)) {
            return "";
        }

        StringBuffer sb = new StringBuffer(selectorStart);
        for (int i = 0; i < ccyPairs.length; i++) {
            if (i != 0) {
                sb.append(',');
            }

            sb.append('\'');
            // quotes inside a literal are doubled so a value cannot end it
            sb.append(ccyPairs[i].toString().replace("'", "''"));
            sb.append('\'');
        }

        sb.append(selectorEnd);
        return sb.toString();
    }
}
