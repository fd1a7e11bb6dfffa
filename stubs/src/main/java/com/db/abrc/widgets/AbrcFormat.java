/*
 * Stand-in for the desktop host's number formats: '.' for decimals and ',' for grouping whatever
 * the default locale.
 */
package com.db.abrc.widgets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

public final class AbrcFormat {

    public static final DecimalFormatSymbols DECIMAL_FORMAT_SYMBOLS = new DecimalFormatSymbols(Locale.UK);

    private AbrcFormat() {
    }

    /**
     * Grouped, with exactly the given number of decimals, half up: 1234.5675 with 3 gives
     * "1,234.568".
     */
    public static String formatDouble(double value, int decimals) {
        StringBuffer pattern = new StringBuffer("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(Math.max(0, decimals), RoundingMode.HALF_UP);
        return new DecimalFormat(pattern.toString(), DECIMAL_FORMAT_SYMBOLS).format(rounded);
    }

    /**
     * Parses the whole text (grouping allowed).
     */
    public static double parseDouble(String text) throws ParseException {
        String trimmed = text.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = new DecimalFormat("#,##0.###", DECIMAL_FORMAT_SYMBOLS).parse(trimmed, position);
        if (number == null || position.getIndex() != trimmed.length()) {
            throw new ParseException("Not a number: " + text, position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex());
        }
        return number.doubleValue();
    }

    /**
     * The amount in millions, at least one decimal, without the "M": 5000000 gives "5.0",
     * 2500000 gives "2.5", 1250000 gives "1.25".
     */
    public static String toMillionUnitsWoSuffix(double amount) {
        return new DecimalFormat("#,##0.0##", DECIMAL_FORMAT_SYMBOLS).format(amount / 1000000d);
    }
}
