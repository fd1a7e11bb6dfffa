/*
 * Stand-in for the trading platform's general utilities: rounding and comparing of prices and
 * amounts, tick values, GMT date formatting and parsing, spot value days of a currency pair, and
 * the escaping used in composite keys. Dates are formatted and parsed in GMT with UK English.
 */
package com.db.tradingplus.common.util;

import com.db.tradingplus.common.domain.FinDate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utilities {

    public static final TimeZone GMT_TIMEZONE = TimeZone.getTimeZone("GMT");

    /** Doubles closer than this (or than this relative to their size) compare as equal. */
    private static final double EPSILON = 1e-9;

    /** Currencies that settle one business day after trade date against USD. */
    private static final String[] T_PLUS_ONE_CCYS = {"CAD", "TRY", "RUB", "PHP", "KZT"};

    private static final char ESCAPE = '\\';

    protected Utilities() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Rounds to the given decimals, ties towards positive infinity (2.5 gives 3, -2.5 gives -2).
     */
    public static double roundHalfUp(double value, int decimals) {
        return round(value, decimals, value >= 0 ? RoundingMode.HALF_UP : RoundingMode.HALF_DOWN);
    }

    /**
     * Rounds to the given decimals, ties away from zero whatever the sign (-2.5 gives -3).
     */
    public static double signedRoundHalfUp(double value, int decimals) {
        return round(value, decimals, RoundingMode.HALF_UP);
    }

    /** Rounds towards positive infinity at the given decimals. */
    public static double roundUp(double value, int decimals) {
        return round(value, decimals, RoundingMode.CEILING);
    }

    /** Rounds towards negative infinity at the given decimals. */
    public static double roundDown(double value, int decimals) {
        return round(value, decimals, RoundingMode.FLOOR);
    }

    private static double round(double value, int decimals, RoundingMode mode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(decimals, mode).doubleValue();
    }

    /**
     * -1, 0 or 1 as first is smaller than, equal to or greater than second, where values within
     * a tiny tolerance (1e-9, or 1e-9 of their size for large values) count as equal.
     */
    public static int compare(double first, double second) {
        double tolerance = Math.max(EPSILON, EPSILON * Math.max(Math.abs(first), Math.abs(second)));
        if (Math.abs(first - second) <= tolerance) {
            return 0;
        }
        return first < second ? -1 : 1;
    }

    /**
     * Compares the two values as they are after rounding (half up) to the given decimals.
     */
    public static int compare(double first, double second, int decimals) {
        return compare(roundHalfUp(first, decimals), roundHalfUp(second, decimals));
    }

    /** True if the values are equal within the tolerance of compare. */
    public static boolean equals(double first, double second) {
        return compare(first, second) == 0;
    }

    /** True if first is smaller than second beyond the tolerance of compare. */
    public static boolean isSmaller(double first, double second) {
        return compare(first, second) < 0;
    }

    /**
     * The value of one tick for a tick size given as a number of decimals: 4 gives 0.0001.
     */
    public static double getTickValue(int tickSize) {
        return powerOfTen(-tickSize);
    }

    /**
     * Ten to the power of minus the given exponent: 2 gives 0.01, -4 gives 10000.
     */
    public static double getDecimalValue(int exponent) {
        return powerOfTen(-exponent);
    }

    private static double powerOfTen(int exponent) {
        return Double.parseDouble("1E" + exponent);
    }

    /**
     * Days from trade date to spot: 1 for USD against CAD, TRY, RUB, PHP or KZT (in either
     * order), otherwise 2. The pair is given by its code, e.g. "USDCAD".
     */
    public static int getSpotValueDays(String ccyPair) {
        if (ccyPair == null || ccyPair.length() < 6) {
            return 2;
        }
        String base = ccyPair.substring(0, 3);
        String quoted = ccyPair.substring(ccyPair.length() - 3);
        String other = "USD".equals(base) ? quoted : ("USD".equals(quoted) ? base : null);
        for (int i = 0; other != null && i < T_PLUS_ONE_CCYS.length; i++) {
            if (T_PLUS_ONE_CCYS[i].equals(other)) {
                return 1;
            }
        }
        return 2;
    }

    /** The date as dd-MMM-yyyy in GMT, or null for null. */
    public static String formatDate(Date date) {
        return formatDate(date, "dd-MMM-yyyy");
    }

    public static String formatDate(long time) {
        return formatDate(new Date(time));
    }

    /** The date in the given SimpleDateFormat pattern in GMT, or null for null. */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return gmtFormat(pattern).format(date);
    }

    /** The time of day as HH:mm:ss in GMT, or null for null. */
    public static String formatTime(Date date) {
        return formatDate(date, "HH:mm:ss");
    }

    /**
     * Parses the text with the given SimpleDateFormat pattern, in GMT and UK English.
     */
    public static Date parseUKDate(String pattern, String text) throws ParseException {
        if (text == null) {
            throw new ParseException("No date given", 0);
        }
        SimpleDateFormat df = gmtFormat(pattern);
        df.setLenient(false);
        return df.parse(text);
    }

    private static SimpleDateFormat gmtFormat(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.UK);
        df.setTimeZone(GMT_TIMEZONE);
        return df;
    }

    /** Midnight GMT starting the day the given instant falls on in GMT. */
    public static Date getMidnightGMTDate(Date date) {
        return FinDate.forGmtDate(date).getDate();
    }

    /** The array as [a, b], or null. */
    public static String arrayToString(Object[] values) {
        return Stringifier.toString(values);
    }

    /** The keys of the table, which serves as a set, as [a, b]. */
    public static String setToString(Hashtable set) {
        if (set == null) {
            return "null";
        }
        return set.keySet().toString();
    }

    /**
     * Escapes dots (and the escape character, a backslash) so the text can be joined with others
     * by a plain dot and split again by deconstructKey.
     */
    public static String escapeDots(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.' || c == ESCAPE) {
                sb.append(ESCAPE);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Splits a key made of escaped parts joined by dots. Returns the unescaped parts followed by
     * the key itself: "u\.1.c1" gives {"u.1", "c1", "u\.1.c1"}.
     */
    public static String[] deconstructKey(String key) {
        List parts = new ArrayList();
        StringBuffer part = new StringBuffer();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == ESCAPE && i + 1 < key.length()) {
                part.append(key.charAt(++i));
            } else if (c == '.') {
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        parts.add(key);
        return (String[]) parts.toArray(new String[parts.size()]);
    }
}
