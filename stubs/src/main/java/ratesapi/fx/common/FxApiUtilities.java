/*
 * Stand-in for the FX API: conversions to the API's date text, ISO 8601 yyyy-MM-dd in GMT.
 */
package ratesapi.fx.common;

import com.db.tradingplus.common.domain.FinDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FxApiUtilities {

    private static final DateFormat ISO8601_DATE = new SimpleDateFormat("yyyy-MM-dd");

    static {
        ISO8601_DATE.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static String dateToIso8601(Date date) {
        synchronized (ISO8601_DATE) {
            return ISO8601_DATE.format(date);
        }
    }

    public static String finDateToIso8601(FinDate date) {
        return dateToIso8601(date.getDate());
    }
}
