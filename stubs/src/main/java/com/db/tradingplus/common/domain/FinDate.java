/*
 * Stand-in for the trading platform's financial date: a calendar day (year, month 1-12, day)
 * without time of day, held as midnight GMT. Values are immutable, ordered by day, and equal when
 * they name the same day.
 */
package com.db.tradingplus.common.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class FinDate implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /** Milliseconds since the epoch of midnight GMT starting the day. */
    private final long millis;

    private FinDate(long millis) {
        this.millis = millis;
    }

    /**
     * The day the given instant falls on in GMT.
     */
    public static FinDate forGmtDate(Date date) {
        long time = date.getTime();
        long days = time / MILLIS_PER_DAY;
        if (time % MILLIS_PER_DAY < 0) {
            days--;
        }
        return new FinDate(days * MILLIS_PER_DAY);
    }

    /**
     * @param month 1 (January) to 12 (December)
     */
    public static FinDate forYMD(int year, int month, int day) {
        Calendar c = calendar();
        c.clear();
        c.set(year, month - 1, day);
        return new FinDate(c.getTimeInMillis());
    }

    public static FinDate valueOf(DateTO date) {
        return forYMD(date.getYear(), date.getMonth(), date.getDay());
    }

    /**
     * The later of the two dates.
     */
    public static FinDate max(FinDate a, FinDate b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    /**
     * Midnight GMT starting this day.
     */
    public Date getDate() {
        return new Date(millis);
    }

    public int getYear() {
        return get(Calendar.YEAR);
    }

    /**
     * @return 1 (January) to 12 (December)
     */
    public int getMonth() {
        return get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the day of week as a Calendar constant, Calendar.SUNDAY to Calendar.SATURDAY
     */
    public int getDayOfWeek() {
        return get(Calendar.DAY_OF_WEEK);
    }

    /**
     * True on Saturday and Sunday.
     */
    public boolean isWeekend() {
        int dayOfWeek = getDayOfWeek();
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    /**
     * Moves forward (or back, for a negative count) by the given number of business days of the
     * calendar; days that are not business days are skipped and not counted.
     */
    public FinDate addBusinessDays(int days, HolidayCalendar calendar) {
        int step = days < 0 ? -1 : 1;
        FinDate date = this;
        for (int left = Math.abs(days); left > 0;) {
            date = date.addDays(step);
            if (calendar.isBusinessDay(date)) {
                left--;
            }
        }
        return date;
    }

    /**
     * This date if it is a business day of the calendar, otherwise the date moved by the
     * convention (FOLLOWING: the next business day).
     */
    public FinDate roll(RollConvention convention, HolidayCalendar calendar) {
        if (convention != RollConvention.FOLLOWING) {
            throw new IllegalArgumentException("Unsupported roll convention: " + convention);
        }
        FinDate date = this;
        while (!calendar.isBusinessDay(date)) {
            date = date.addDays(1);
        }
        return date;
    }

    public boolean after(FinDate other) {
        return millis > other.millis;
    }

    public boolean before(FinDate other) {
        return millis < other.millis;
    }

    public int compareTo(FinDate other) {
        return millis < other.millis ? -1 : (millis == other.millis ? 0 : 1);
    }

    public int compareTo(Object other) {
        return compareTo((FinDate) other);
    }

    /**
     * The date as dd-MMM-yyyy in English, e.g. 05-Mar-2007.
     */
    public String format() {
        return format("dd-MMM-yyyy", Locale.UK);
    }

    /**
     * The date in the given SimpleDateFormat pattern and locale.
     */
    public String format(String pattern, Locale locale) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, locale);
        df.setTimeZone(GMT);
        return df.format(new Date(millis));
    }

    public boolean equals(Object o) {
        return o instanceof FinDate && ((FinDate) o).millis == millis;
    }

    public int hashCode() {
        return (int) (millis ^ (millis >>> 32));
    }

    public String toString() {
        return format();
    }

    private FinDate addDays(int days) {
        return new FinDate(millis + days * MILLIS_PER_DAY);
    }

    private int get(int field) {
        Calendar c = calendar();
        c.setTimeInMillis(millis);
        return c.get(field);
    }

    private static Calendar calendar() {
        return new GregorianCalendar(GMT, Locale.UK);
    }
}
