/*
 * Swing formatter for amounts typed in millions. stringToValue parses the text with AbrcFormat,
 * rejects blank or non-positive input, and returns the number times 1,000,000 as a Double.
 * valueToString renders a Double with AbrcFormat.toMillionUnitsWoSuffix, and null shows as an
 * empty string. In two-digit mode the parsed number is rounded and must lie within 1 to 99.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets;

import com.db.abrc.widgets.AbrcFormat;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class AmountMillionsFormatter extends DefaultFormatter {

    private boolean twoDigitFormat;
    private boolean suppressBehindDot;

    public AmountMillionsFormatter() {
        this(false,false);
    }

    public AmountMillionsFormatter(boolean twoDigitFormat, boolean suppressBehindDot) {
        this.twoDigitFormat = twoDigitFormat;
        this.suppressBehindDot = suppressBehindDot;
        setValueClass(Double.class);
    }

    public Object stringToValue(String text) throws ParseException {
        if(text == null || text.trim().length() == 0)
            throw new ParseException("Zero's not allowed", 0);
        double value = AbrcFormat.parseDouble(text);
        if(value <= 0.0D)
            throw new ParseException("Zero's not allowed", 0);
        // Rounding comes after the positive check. So in two-digit mode 0.4 passes that check,
        // rounds to 0 and fails the range test, while 2.6 becomes 3 and returns 3000000.0.
        if(twoDigitFormat)
            value = Math.round(value);
        if((value < 1.0D || value > 99D) && twoDigitFormat)
            throw new ParseException("Value must be in range [1, 99]", 0);
        else
            return new Double(value * 1000000.0D);
    }

    public String valueToString(Object value) throws ParseException {
        if(value == null)
            return "";
        if(!(value instanceof Double))
            throw new ParseException("Value not a double", 0);
        String text = AbrcFormat.toMillionUnitsWoSuffix((Double)value);
        // The last two characters are cut whenever suppressBehindDot is set or the text ends in
        // '0'.
        if(suppressBehindDot || text.charAt(text.length() - 1) == '0')
            text = text.substring(0, text.length() - 2);
        return text;
    }

}
