/*
 * Stand-in for the trading platform's date transfer object: a plain year, month (1-12) and day
 * that travels inside commands and transfer objects.
 */
package com.db.tradingplus.common.domain;

import java.io.Serializable;

public class DateTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int year;

    private final int month;

    private final int day;

    public DateTO(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean equals(Object o) {
        if (!(o instanceof DateTO)) {
            return false;
        }
        DateTO d = (DateTO) o;
        return d.year == year && d.month == month && d.day == day;
    }

    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    /**
     * yyyy-MM-dd, e.g. 2007-03-05.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(year).append('-');
        if (month < 10) {
            sb.append('0');
        }
        sb.append(month).append('-');
        if (day < 10) {
            sb.append('0');
        }
        return sb.append(day).toString();
    }
}
