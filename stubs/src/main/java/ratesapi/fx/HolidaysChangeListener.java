/*
 * Stand-in for the FX API: told when a holiday of a currency is added or removed. ccy is the
 * currency code, day the date as yyyy-MM-dd.
 */
package ratesapi.fx;

public interface HolidaysChangeListener {

    void holidayAdded(String ccy, String day);

    void holidayRemoved(String ccy, String day);
}
