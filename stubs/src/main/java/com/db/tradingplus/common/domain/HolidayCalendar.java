/*
 * Stand-in for the trading platform's holiday calendar: says which days are holidays, and so
 * which are business days (neither a weekend day nor a holiday). Subclasses supply the holidays.
 */
package com.db.tradingplus.common.domain;

public abstract class HolidayCalendar {

    /** A calendar without holidays: every weekday is a business day. */
    public static final HolidayCalendar NO_HOLIDAYS_ONLY_WEEKENDS = new HolidayCalendar() {
        public boolean isHoliday(FinDate date) {
            return false;
        }
    };

    public abstract boolean isHoliday(FinDate date);

    public boolean isBusinessDay(FinDate date) {
        return !(date.isWeekend() || isHoliday(date));
    }

    /**
     * A calendar whose business days are those that are business days in both calendars.
     */
    public static HolidayCalendar union(final HolidayCalendar a, final HolidayCalendar b) {
        return new HolidayCalendar() {
            public boolean isHoliday(FinDate date) {
                return a.isHoliday(date) || b.isHoliday(date);
            }

            public boolean isBusinessDay(FinDate date) {
                return a.isBusinessDay(date) && b.isBusinessDay(date);
            }
        };
    }
}
