/*
 * Stand-in for the trading platform's display formatting: numbers with a fixed number of
 * decimals (rounded half up, grouped by thousands), whole-unit amounts, GMT date and time fields
 * and the blank/null replacements used for blotter cells.
 */
package com.db.tradingplus.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Format {

    private Format() {
    }

    /** The value with the given decimals and thousands grouping: 1250000.5, 2 gives 1,250,000.50. */
    public static String formatDouble(double value, int decimals) {
        return formatDouble(value, decimals, true);
    }

    /** The value with the given decimals, with or without thousands grouping. */
    public static String formatDouble(double value, int decimals, boolean grouping) {
        DecimalFormat df = new DecimalFormat("0", new DecimalFormatSymbols(Locale.UK));
        df.setGroupingUsed(grouping);
        df.setGroupingSize(3);
        df.setMinimumFractionDigits(Math.max(decimals, 0));
        df.setMaximumFractionDigits(Math.max(decimals, 0));
        df.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return df.format(value);
    }

    /** The amount in whole units without grouping: 10000.0 gives 10000. */
    public static String toUnits(double amount) {
        return formatDouble(amount, 0, false);
    }

    /** The text, or "" for null. */
    public static String getStringField(String text) {
        return text == null ? "" : text;
    }

    /** The text, or "" for null. */
    public static String replaceNullWithBlankString(String text) {
        return text == null ? "" : text;
    }

    /** "-" for null or blank (whitespace only) text, otherwise the text. */
    public static String replaceBlankStringWithHyphen(String text) {
        return text == null || text.trim().length() == 0 ? "-" : text;
    }

    /** The date as dd-MMM-yyyy in GMT, or "" for null. */
    public static String getDateField(Date date) {
        return format(date, "dd-MMM-yyyy");
    }

    /** The time of day as HH:mm in GMT, or "" for null. */
    public static String getTimeField(Date date) {
        return format(date, "HH:mm");
    }

    /** The date and time as dd-MMM-yyyy HH:mm:ss in GMT, or "" for null. */
    public static String getTimestampField(Date date) {
        return format(date, "dd-MMM-yyyy HH:mm:ss");
    }

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.UK);
        df.setTimeZone(Utilities.GMT_TIMEZONE);
        return df.format(date);
    }
}
