package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

import com.db.fxplus.pricing.Tenors;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.common.util.uid.DefaultUIDFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

public class FxPlusUtilities extends Utilities{

    private static final Hashtable sortedTenors;

    /**
     * Formats a timestamp into the request reference. It is pinned to GMT below, so references do
     * not depend on the client's zone.
     */
    public static final DateFormat REQUEST_REF_DF = new SimpleDateFormat("ddMMyy-HHmmss-SSS",Locale.UK);

    private static Calendar cal;

    private static DefaultUIDFactory uidFactory;

    static {
        REQUEST_REF_DF.setTimeZone(GMT_TIMEZONE);

        // Map each sorted tenor to its rank.
        sortedTenors = new Hashtable(Tenors.SORTED_TENORS_LIST.length,1.0f);
        for (int ii=0;ii<Tenors.SORTED_TENORS_LIST.length;ii++) {
            sortedTenors.put(Tenors.SORTED_TENORS_LIST[ii],new Integer(ii));
        }
        // Shared by every isWeekend call, so that method locks on it before use.
        cal = new GregorianCalendar();
        cal.setTimeZone(GMT_TIMEZONE);
        uidFactory = new DefaultUIDFactory("");

    }

    /**
     Return L if the trading currency is the first currency in the pair.
     Return R if the trading currency is the second currency in the pair.
     Throw exception otherwise. If the pair is null return blank.
     */
    public static char GetSide(String pair, String currency) throws Exception {

        char side = ' ';
        // A null pair returns ' '. A non-null pair needs a non-null currency. The match ignores
        // case, so "usd" in "USDJPY" gives 'L'.
        if (pair!=null) {
            String ccy1=getCcy1(pair);
            String ccy2=getCcy2(pair);

            if (currency.equalsIgnoreCase(ccy1)) {
                side = 'L';
            } else if (currency.equalsIgnoreCase(ccy2)) {
                side = 'R';
            } else {
                throw new Exception("Unable to determine the left / right parameter to trade. Currency [" + currency +
                                    "] is not part of the Pair [" + pair + "]");
            }
        }
        return side;
    }

    /**
     * Compare two standard tenor strings (e.g. "SP","TN").
     * @return a <code>negative</code> value if the first tenor sorts before the second, <code>0</code> if they are the same,
     * and a <code>positive</code> value if the first tenor sorts after the second.
     * @exception Exception the tenors are not standard tenors.
     */
    public static int compareTenors(String tenor1, String tenor2) throws Exception {
        Integer rank1 = (Integer)sortedTenors.get(tenor1);
        Integer rank2 = (Integer)sortedTenors.get(tenor2);
        if (rank1==null) {
            throw new Exception(tenor1+" is not a standard tenor");
        }
        if (rank2==null) {
            throw new Exception(tenor2+" is not a standard tenor");
        }
        // The result is the difference of the ranks. For example, ranks 2 and 5 give -3, so the
        // first tenor sorts earlier.
        return rank1.intValue()-rank2.intValue();
    }
    public static boolean isStandardTenor(String tenor) {
        if(tenor==null) {
            return false;
        }
        return sortedTenors.containsKey(tenor);
    }

    /**
     * Gets the currency that corresponds to the given pair and side
     * @param ccyPair String
     * @param side char, L = Currency 1; R = Currency 2
     */
    public static String getCcy(String ccyPair, char side) {
        // Any side other than 'L' is treated as the right side.
        return (side == 'L') ? getCcy1(ccyPair) : getCcy2(ccyPair);
    }

    /**
     * Gets the first currency from the given currency pair
     * @param ccyPair String
     * @return Currency 1 (e.g. USD in USDJPY)
     */
    public static String getCcy1(String ccyPair) {
        // The pair must have at least 3 characters. For "USDJPY" this returns "USD".
        return ccyPair.substring(0,3);
    }

    /**
     * Gets the second currency from the given currency pair
     * @param ccyPair String
     * @return Currency 2 (e.g. JPY in USDJPY)
     */
    public static String getCcy2(String ccyPair) {
        // The pair must have at least 6 characters. For "USDJPY" this returns "JPY".
        return ccyPair.substring(3,6);
    }

    /**
     * Produces "<prefix>-ddMMyy-HHmmss-SSS-ID<uid>". The uid part keeps references distinct when
     * two share the same millisecond.
     */
    public static String createRequestRef(String custPrefix,Date currDate) {
        StringBuffer buf = new StringBuffer();
        buf.append(custPrefix);
        buf.append("-");
        synchronized (REQUEST_REF_DF) {
            buf.append(REQUEST_REF_DF.format(currDate));
        }
        buf.append("-ID");
        buf.append(uidFactory.create());
        return buf.toString();
    }

    /**
     * Checks if the current date is a non-trading day for the firm.
     *
     * @return <code>true</code> if the current date is a non-trading day;
     *         <code>false</code> otherwise
     */
    public static boolean isWeekend(Date currentDate,boolean firmHasFridayOff) {
        // The shared calendar is mutated by setTime, so the read must stay under the same lock.
        // The day is judged in GMT.
        synchronized(cal) {
            cal.setTime(currentDate);
            if (firmHasFridayOff) {
                return cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ||
                       cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
            }
            else {
                return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                       cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            }
        }
    }

   /**
    * True only when truncateFlag is set, side is 'L', and the trade currency is the pair's second
    * currency.
    */
   public static boolean requiresJpyTruncation(boolean truncateFlag,String ccyPair,char side,String tradeCurrency) {
      boolean convertSide = (side == 'L');
      boolean convertPair = FxPlusUtilities.getCcy2(ccyPair).equals(tradeCurrency);
      return convertSide && convertPair && truncateFlag;
   }
}
