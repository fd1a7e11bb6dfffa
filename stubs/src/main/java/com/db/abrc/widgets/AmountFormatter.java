/*
 * Stand-in for the desktop host's amount formatter for formatted text fields: values are Doubles;
 * text may be grouped and end in K, M or B (thousands, millions, billions), e.g. "1.5m" is
 * 1500000. Negative and zero amounts are refused unless allowed.
 */
package com.db.abrc.widgets;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class AmountFormatter extends DefaultFormatter {

    private final boolean allowNegative;
    private final boolean allowZero;

    /**
     * Positive amounts and zero.
     */
    public AmountFormatter() {
        this(false, true);
    }

    public AmountFormatter(boolean allowNegative, boolean allowZero) {
        this.allowNegative = allowNegative;
        this.allowZero = allowZero;
        setValueClass(Double.class);
        setOverwriteMode(false);
    }

    public Object stringToValue(String text) throws ParseException {
        if (text == null || text.trim().length() == 0) {
            throw new ParseException("No amount", 0);
        }
        String amount = text.trim().toUpperCase();
        double multiplier = 1;
        char unit = amount.charAt(amount.length() - 1);
        if (unit == 'K' || unit == 'M' || unit == 'B') {
            multiplier = unit == 'K' ? 1e3 : unit == 'M' ? 1e6 : 1e9;
            amount = amount.substring(0, amount.length() - 1);
        }
        double value = AbrcFormat.parseDouble(amount) * multiplier;
        if (value < 0 && !allowNegative) {
            throw new ParseException("Negative amount: " + text, 0);
        }
        if (value == 0 && !allowZero) {
            throw new ParseException("Zero amount: " + text, 0);
        }
        return new Double(value);
    }

    public String valueToString(Object value) throws ParseException {
        if (value == null) {
            return "";
        }
        if (!(value instanceof Number)) {
            throw new ParseException("Not an amount: " + value, 0);
        }
        return new DecimalFormat("#,##0.##", AbrcFormat.DECIMAL_FORMAT_SYMBOLS).format(((Number) value).doubleValue());
    }
}
