/*
 * Eagerly created singleton that holds the tenor list from Tenors.ALL_TENORS_LIST and a map from
 * each tenor to its display form, in which 1Y to 10Y become month counts (5Y becomes 60M) and
 * every other tenor maps to itself. years2Months and months2Years convert single tenors between
 * the two forms using the same year-to-month table.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

import com.db.fxplus.pricing.Tenors;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Tenor utility
 */
public class DefaultTenors {
    /**
     * The same array reference as Tenors.ALL_TENORS_LIST, which getTenors hands out unchanged; it
     * is assigned before the constructor body runs, so the loop there can read it.
     */
    private String[] tenors = Tenors.ALL_TENORS_LIST;

    private Hashtable tenorsMap = null;
    private Hashtable yearToMonthMap = null;

    private static final DefaultTenors INSTANCE = new DefaultTenors();

    private DefaultTenors() {

        yearToMonthMap = new Hashtable();
        yearToMonthMap.put("1Y", "12M");
        yearToMonthMap.put("2Y", "24M");
        yearToMonthMap.put("3Y", "36M");
        yearToMonthMap.put("4Y", "48M");
        yearToMonthMap.put("5Y", "60M");
        yearToMonthMap.put("6Y", "72M");
        yearToMonthMap.put("7Y", "84M");
        yearToMonthMap.put("8Y", "96M");
        yearToMonthMap.put("9Y", "108M");
        yearToMonthMap.put("10Y", "120M");

        tenorsMap = new Hashtable();
        // Gives every listed tenor an entry, for example "2Y" to "24M" and a non-year tenor to
        // itself.
        for (int i = 0; i < tenors.length; i++) {
            if (yearToMonthMap.containsKey(tenors[i])) {
                tenorsMap.put(tenors[i], yearToMonthMap.get(tenors[i]));
            }
            else {
                tenorsMap.put(tenors[i], tenors[i]);
            }
        }
    }

    /**
     * Returns the singleton instance of this class
     * @return DefaultTenors
     */
    public static DefaultTenors getInstance() {
        return INSTANCE;
    }
    /**
     * Get tenors
     * @return String[]
     */
    public String[] getTenors() {
        return tenors;
    }

    /**
     * Get tenor hashtable
     * @return Hashtable
     */
    public Hashtable getTenorsHash() {
        return tenorsMap;
    }

    /**
     * Converts the years tenor into monthly.
     * @param years String
     * @return String
     */
    public String years2Months(String years) {
        // Tenors outside 1Y to 10Y, such as "6M", come back unchanged.
        if (yearToMonthMap.containsKey(years)) {
            return (String)yearToMonthMap.get(years);
        }
        else {
            return years;
        }
    }

    /**
     * Converts the monthly tenor into years.
     * @param months String
     * @return String
     */
    public String months2Years(String months) {
        // months must not be null, since equals is called on it. An empty string and "12M", "24M"
        // and "36M" come back unchanged, other values are looked up in reverse ("60M" gives "5Y"),
        // and unmatched values are returned as given.
        if(!months.equals("")) {
            if (!months.equals("12M") && !months.equals("24M") && !months.equals("36M")) {
                Enumeration keys = yearToMonthMap.keys();
                while(keys.hasMoreElements()) {
                    String key = (String)keys.nextElement();
                    if(yearToMonthMap.get(key).equals(months)) {
                        return key;
                    }
                }
            }

        }
        return months;
    }
}
