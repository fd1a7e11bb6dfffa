/*
 * Implements HolidayRepository with no holidays and a Saturday/Sunday weekend for every currency,
 * and listener registration does nothing. The NZD/JPY spot date is read from the EURUSD price
 * configuration in the registry's rate components repository.
 */
package com.db.abfx.cash.client.service.holidays;

import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.system.Registry;

import java.util.Calendar;

import ratesapi.fx.HolidaysChangeListener;

public class HolidayRepositoryMock implements HolidayRepository {
    public FinDate[] getHolidays(Ccy ccy) {
        return new FinDate[0];
    }

    public int[] getWeekendDays(Ccy ccy) {
        return new int[]{Calendar.SATURDAY, Calendar.SUNDAY};
    }

    /**
     * The result does not depend on the currency: it is true exactly on Saturdays and Sundays,
     * matching getWeekendDays.
     */
    public boolean isHoliday(Ccy ccy, FinDate date) {
        int dayOfWeek = date.getDayOfWeek();

        return dayOfWeek == Calendar.SATURDAY
                || dayOfWeek == Calendar.SUNDAY;
    }

    public void addHolidaysChangeListener(HolidaysChangeListener listener) {
    }

    public void removeHolidaysChangeListener(HolidaysChangeListener listener) {

    }

    /**
     * Requires a RateComponentsRepository registered under its simple class name that has a price
     * config for EURUSD.
     */
    public FinDate getNzdJpySpot() {
        return ((RateComponentsRepository) Registry.getInstance().lookup(RateComponentsRepository.class
                        .getSimpleName())).getPriceConfig(CcyPair.createCcyPair("EURUSD"))
                .getSpotDate();
    }
}
