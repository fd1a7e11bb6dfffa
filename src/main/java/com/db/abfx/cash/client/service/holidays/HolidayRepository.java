/*
 * Declares per-currency holiday and weekend lookups, registration of holiday-change listeners, and
 * a single query for the NZD/JPY spot value date.
 */
package com.db.abfx.cash.client.service.holidays;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.FinDate;

import ratesapi.fx.HolidaysChangeListener;

public interface HolidayRepository {
    FinDate[] getHolidays(Ccy ccy);

    int[] getWeekendDays(Ccy ccy);

    boolean isHoliday(Ccy ccy, FinDate date);

    void addHolidaysChangeListener(HolidaysChangeListener listener);

    void removeHolidaysChangeListener(HolidaysChangeListener listener);

    FinDate getNzdJpySpot();
}
