/*
 * Recognises a value-date cell as either a tenor code or a day-first date in one of twelve
 * patterns, and rewrites dates as dd-MMM-yyyy text. canParse, parse and toGmtDate are synchronized
 * because the SimpleDateFormat objects are shared and must not be used by several threads at once.
 */
package com.db.abfx.cash.client.service.tradeupload;

import com.db.fxplus.pricing.Tenors;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TenorOrDateParser {
    protected Locale LOCALE = Locale.UK;

    protected String[] TENORS = Tenors.ALL_TENORS_LIST;
    protected SimpleDateFormat[] inputFormats = new SimpleDateFormat[]{new SimpleDateFormat("dd-MM-yy", LOCALE),
            new SimpleDateFormat("dd-MMM-yy", LOCALE),
            new SimpleDateFormat("dd-MM-yyyy", LOCALE),
            new SimpleDateFormat("dd-MMM-yyyy", LOCALE),
            new SimpleDateFormat("dd/MM/yy", LOCALE),
            new SimpleDateFormat("dd/MMM/yy", LOCALE),
            new SimpleDateFormat("dd/MM/yyyy", LOCALE),
            new SimpleDateFormat("dd/MMM/yyyy", LOCALE),
            new SimpleDateFormat("dd MM yy", LOCALE),
            new SimpleDateFormat("dd MMM yy", LOCALE),
            new SimpleDateFormat("dd MM yyyy", LOCALE),
            new SimpleDateFormat("dd MMM yyyy", LOCALE),};
    protected SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", LOCALE);
    protected TimeZone timeZone = TimeZone.getTimeZone("GMT");

    public TenorOrDateParser() {
        // binarySearch in isTenor needs sorted input; the sort reorders the referenced array
        // itself, not a copy.
        Arrays.sort(TENORS);
    }

    /**
     * False for null; otherwise the same check parse makes.
     */
    public synchronized boolean canParse(String str) {
        return str != null && parse(str) != null;
    }

    public synchronized String parse(String str) {
        if (isTenor(str))
            return str;

        Date date = toGmtDate(str);
        // Tenors come back as typed, dates as outputFormat text, and anything else as null.
        return date == null ? null : outputFormat.format(date);
    }

    public synchronized Date toGmtDate(String str) {
        // Patterns are tried in order with strict parsing in GMT, and the first success wins, e.g.
        // "05-Mar-24" fails dd-MM-yy and matches dd-MMM-yy; null means no pattern fitted.
        for (int index = 0; index < inputFormats.length; index++) {
            try {
                SimpleDateFormat inputFormat = inputFormats[index];
                inputFormat.setLenient(false);
                inputFormat.setTimeZone(timeZone);
                return inputFormat.parse(str);
            } catch (ParseException exception) {
                continue;
            }
        }

        return null;
    }

    public boolean isTenor(String str) {
        return Arrays.binarySearch(TENORS, str) >= 0;
    }
}
