package com.db.fxit.fxplusimpl.pricing;

import com.db.fxplus.pricing.MaturityDate;
import com.db.tradingplus.common.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultMaturityDate implements MaturityDate {
    /**
     * A calendar day with optional spot flags. Only the day is kept: the time is held as
     * milliseconds cut to midnight GMT.
     */
    private static final long serialVersionUID = 1l;
    /** The date format to format this date **/
    public static final DateFormat DF;
    static {
        DF = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
        DF.setTimeZone(Utilities.GMT_TIMEZONE);
    }
    // Compact format with a two-digit year.
    private static final DateFormat COMPACT_DF;
    static {

        COMPACT_DF = new SimpleDateFormat("ddMMyy", Locale.UK);
        COMPACT_DF.setTimeZone(Utilities.GMT_TIMEZONE);
    }

    /**
     * Constructor, copies object passed.
     */

    public DefaultMaturityDate(MaturityDate md) {
        // isBeforeSpot and isSpot are read only when md's flags are defined, since they throw otherwise.
        this(md.getTime(), md.isBeforeSpotDefined(), md.isBeforeSpotDefined() && md.isBeforeSpot(),
                md.isBeforeSpotDefined() && md.isSpot());
    }

    /**
     * Constructor
     */
    public DefaultMaturityDate(String td, DateFormat df, boolean beforeSpot, boolean spot) throws ParseException {
        this(df.parse(td).getTime(), true, beforeSpot, spot);
    }

    /**
     * Constructor
     */
    public DefaultMaturityDate(String td, DateFormat df) throws ParseException {
        // The flags are left undefined. isBeforeSpot and isSpot throw until adjustBeforeSpot is
        // called.
        this(df.parse(td).getTime(), false, false, false);
    }

    /**
     * Constructor
     */
    public DefaultMaturityDate(Date date) {
        this(date.getTime(), false, false, false);
    }

    /**
     * Constructor
     */
    public DefaultMaturityDate(long date, boolean beforeSpot, boolean spot) {
        this(date, true, beforeSpot, spot);
    }

    private DefaultMaturityDate(long date, boolean beforeSpotValid, boolean beforeSpot, boolean spot) {
        // Clear the time values.
        this.time = date - (date % (1000l * 60l * 60l * 24l));
        this.beforeSpotDefined = beforeSpotValid;
        this.beforeSpot = beforeSpot;
        this.spot = spot;
    }

    /**
     * Constructor.
     */
    public DefaultMaturityDate() {
    }

    /** Has the before spot been defined **/
    private boolean beforeSpotDefined;
    /** The date **/
    private long time;
    /** Date is before the spot date **/
    private boolean beforeSpot;
    /** Date is the spot date **/
    private boolean spot;

    /**
     * Return whether the beforeSpot flags have been set.
     * 
     * @return true if the beforeSpot flags are defined.
     */
    public boolean isBeforeSpotDefined() {
        return beforeSpotDefined;
    }

    /**
     * Sets the before spot flags.
     * 
     * @param beforeSpot true=before spot, false=after spot
     * @param spot true=on spot
     */
    public void adjustBeforeSpot(boolean beforeSpot, boolean spot) {
        this.beforeSpotDefined = true;
        this.beforeSpot = beforeSpot;
        this.spot = spot;
    }

    /**
     * Return the time of the date.
     * 
     * @return the time, expressed in millisec.
     */
    public long getTime() {
        return time;
    }

    /**
     * Return if the date is beforeSpot.
     * 
     * @return true=before spot, false=after spot.
     */
    public boolean isBeforeSpot() {
        // Throws instead of returning a default, so an undefined flag is never read as "after
        // spot".
        if (!beforeSpotDefined)
            throw new RuntimeException("beforeSpot flag not set:" + this);
        return beforeSpot;
    }

    /**
     * @see MaturityDate#isSpot()
     */
    public boolean isSpot() {
        if (!beforeSpotDefined)
            throw new RuntimeException("beforeSpot flag not set:" + this);
        return spot;
    }

    /**
     * @see MaturityDate#isAfterSpot()
     */
    public boolean isAfterSpot() {
        // Not after spot if before or on spot.
        return !(isBeforeSpot() || isSpot());
    }

    /**
     * Return the formatted date value.
     * 
     * @return the formatted date value.
     */
    public String format() {
        synchronized (DF) {
            return DF.format(new Date(time));
        }
    }

    /**
     * Return the date in the compact ddMMyy form.
     * 
     * @return A compact representation of this date (not suitable for db storage).
     */
    public String formatCompact() {
        synchronized (COMPACT_DF) {
            return COMPACT_DF.format(new Date(time));
        }
    }

    /**
     * Compares the date against any other MaturityDate.
     * 
     * @param o Object to compare against.
     * @return True if they're the same date, false otherwise.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof MaturityDate) {
            MaturityDate other = (MaturityDate) o;
            result = other.getTime() == getTime();
        }
        return result;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Keeps the low 32 bits of the time. Equal dates give equal hashes, which matches equals.
        return (int) getTime();
    }

    /**
     * Return the MaturityDate for display purposes. beforeSpot flag is added if set.
     * 
     * @return the MaturityDate for display purposes.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();

        // The flag methods are called only when the flags are defined, so toString never throws.
        if (beforeSpotDefined)
            ret.append("[MatDate(" + format() + (isBeforeSpot() ? "<" : "") + (isSpot() ? "*" : "") + ")]");
        else
            ret.append("[MatDate(" + format() + ")]");
        return (ret.toString());
    }

    /**
     * The field order must match writeExternal: a long, then three booleans.
     */
    public void readExternal(DataInput in) throws IOException, ClassNotFoundException {
        time = in.readLong();
        beforeSpotDefined = in.readBoolean();
        beforeSpot = in.readBoolean();
        spot = in.readBoolean();
    }

    public void writeExternal(DataOutput out) throws IOException {
        out.writeLong(time);
        out.writeBoolean(beforeSpotDefined);
        out.writeBoolean(beforeSpot);
        out.writeBoolean(spot);
    }

    public boolean before(MaturityDate o) {
        return (getTime() < o.getTime());
    }

    public boolean after(MaturityDate o) {
        return (getTime() > o.getTime());
    }

    public boolean same(MaturityDate o) {
        return (getTime() == o.getTime());
    }

}
