package com.db.fxit.fxplusimpl.pricing;

import com.db.fxit.fxplusimpl.entity.manager.DefaultImmDateEntityManager;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.ImmDate;
import com.db.fxplus.entity.manager.ImmDateEntityManager;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.ImmDateManager;
import com.db.fxplus.pricing.MaturityDate;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.system.StateChangeListener;
import com.db.tradingplus.server.jdbc.ConnectionPool;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

public class DefaultImmDateManager implements ImmDateManager {

    /**
     * The id returned by getId.
     */
    private static final String IMM_DATE_MANAGER = "ImmDateManager";
    /**
     * IMM cycles run every three months from March: cycle 0..3 maps to Calendar months 2, 5, 8 and
     * 11.
     */
    private final static int IMM_CYCLE_START = Calendar.MARCH;
    /**
     * The number of IMM cycles in a year, and also the number of dates returned.
     */
    public final static int IMM_CYCLE_RET = 4;

    int offset = 0;
    public static final int COB_HOURS_NY = 17;
    public static final int COB_MINUTES_NY = 0;
    public static final int COB_SECONDS_NY = 0;

    boolean running = false;

    Context context;
    Log log;
    ImmDateEntityManager entityManager;

    /**
     * Keyed "<ccyPairMatch>.<year>". The wildcard entry for a year is "*.<year>". It is filled by
     * init.
     */
    Hashtable immTable = new Hashtable();

    /**
     * Shared by every instance and by the static helpers. Its time is set and read inside
     * synchronized (cal).
     */
    private static Calendar cal = new GregorianCalendar();
    
    // Keep cal in GMT so that millisec values are the same no matter what JVM we are on
    static {
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Constructor. Requires a Context object.
     *
     * @param context a Context object.
     */
    public DefaultImmDateManager(Context context) {
        this.context = context;
        log = LogFactory.getLog(this.getClass());
    }

    /**
     * Get an ImmDate object from the table if one is present, falling back to the wildcard entry.
     *
     * @param ccyPairMatch currency pair.
     * @param year year for which the date is sought.
     */
    private ImmDate getImmDate(String ccyPairMatch, int year) throws EntityException {
        // An exact pair entry wins. Otherwise the wildcard entry for the same year is used.
        // Returns null if neither exists.
        String tableId = ccyPairMatch + "." + year;
        ImmDate imm = (ImmDate) immTable.get(tableId);
        if (imm == null) {
            tableId = "*." + year;
            imm = (ImmDate) immTable.get(tableId);
        }
        return imm;
    }

    /**
     * Find the next business date, given that the 17.00 (New York) day has rolled over to D+1 at
     * this time. Ignore holidays.
     * 
     * @param term the date.
     * @return the next business date
     */
    public static Date nextBusinessDay(Date term) {
        Date newTerm = null;

        // Only the GMT calendar day of term is read here. The cut-off is built from that day.
        Calendar cob = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        cob.clear();
        synchronized (cal) {
            cal.setTime(term);
            // The cut-off is 17:00 New York time on the same calendar date as term in GMT.
            cob.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        }
        cob.set(Calendar.HOUR_OF_DAY, COB_HOURS_NY);
        cob.set(Calendar.MINUTE, COB_MINUTES_NY);
        cob.set(Calendar.SECOND, COB_SECONDS_NY);

        // adjust the date
        synchronized (cal) {
            cal.setTime(term);
            // At or after the cut-off the date moves forward one calendar day. Weekends and
            // holidays are not skipped.
            if (!cal.before(cob)) {
                cal.add(Calendar.DATE, 1);
                newTerm = cal.getTime();
            } else {
                newTerm = term;
            }
        }

        // The result is always midnight GMT.
        return stripTime(newTerm);
    }

    /**
     * Strip the time component of a date.
     * 
     * @param date the date to strip.
     */
    private static Date stripTime(Date date) {
        Date sopDate = null;
        synchronized (cal) {
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE);
            // clear() drops the hours, minutes, seconds and milliseconds, so the result is
            // midnight GMT of the same day.
            cal.clear();
            cal.set(year, month, day);
            sopDate = cal.getTime();
        }
        return sopDate;
    }

    public MaturityDate[] getImmDates(String ccyPairMatch) throws EntityException {
        return getImmDates(ccyPairMatch, new Date());
    }

    /**
     * Return the imm dates for the currency pair, given the fixing date.
     *
     * @param ccyPairMatch ccyPair pattern.
     * @param fix the fixing date.
     * @return a set of imm dates.
     */
    public synchronized MaturityDate[] getImmDates(String ccyPairMatch, Date fix) throws EntityException {
        MaturityDate[] result = null;
        // The fix date is rolled past the New York close before cycles are compared.
        fix = nextBusinessDay(fix);
        // calcImmDates reads offset to choose the year table: first this year's, then next year's.
        offset = 0;
        result = calcImmDates(ccyPairMatch, fix);
        if (result == null) {
            // nothing left in this year's table, try next year's
            offset=1;
            result = calcImmDates(ccyPairMatch, fix);
        }
        return result;
    }

    /**
     * Return the imm dates for the currency pair, given the fixing date.
     *
     * @param ccyPairMatch ccyPair pattern.
     * @param fix the fixing date.
     * @return a set of imm dates, or null if none were found.
     */
    private MaturityDate[] calcImmDates(String ccyPairMatch, Date fix) throws EntityException {
        boolean datesOK = false;
        boolean foundIMM = false;
        boolean yearChanged = true;
        boolean immDefined = false;
        int immCount = 0;

        Date expiry = null;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(fix);
        Calendar fixCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        // Always four slots. If next year's table is missing when the run wraps, the remaining
        // slots stay null.
        MaturityDate[] immDates = new MaturityDate[IMM_CYCLE_RET];

        // get the appropriate set of fixings for this year
        int year = cal.get(Calendar.YEAR);
        
        ImmDate immDate = null;
        // Returns null when no table exists for the pair or the wildcard.
        immDate = getImmDate(ccyPairMatch, year+offset);
        if (immDate != null) {

            immDefined = true;
            // find the first cycle whose fixing date is not before the fix date
            for (int cycle = 0; cycle < IMM_CYCLE_RET; cycle++) {
                fixCal.clear();
                // The table's year string is parsed as an int. A non-numeric year throws
                // NumberFormatException.
                fixCal.set(Calendar.YEAR, Integer.parseInt(immDate.getYear()));

                // this cycles fixing date
                int month = IMM_CYCLE_START + (3 * cycle);
                fixCal.set(Calendar.MONTH, month);
                fixCal.set(Calendar.DATE, immDate.getCycleFix(cycle));

                // does this IMM fix date precede the fix date?
                if (!fixCal.before(cal)) {
                    // no, so we're ok, generate all the end dates
                    for (int i = 0; i < IMM_CYCLE_RET; i++) {

                        // this cycles expiry date
                        month = IMM_CYCLE_START + (3 * cycle);
                        fixCal.set(Calendar.MONTH, month);
                        fixCal.set(Calendar.DATE, immDate.getCycleExpiry(cycle));
                        expiry = fixCal.getTime();
                        foundIMM = true;
                        datesOK = true;
                        // add it
                        immCount++;
                        // The dates are built with the spot flags defined and set to false. Their
                        // time is cut to midnight GMT.
                        immDates[i] = new DefaultMaturityDate(expiry.getTime(), false, false);
                        cycle++;
                        // all done?
                        if ((cycle >= IMM_CYCLE_RET) && (immCount < IMM_CYCLE_RET)) {
                            // no, get the next years table
                            cycle = 0;
                            immDate = getImmDate(ccyPairMatch, year + 1);
                            if (immDate == null) {
                                break;
                            }
                            fixCal.set(Calendar.YEAR, year + 1);
                        }
                    }
                    break;
                }
            }
        }
        if (log.isDebugEnabled() && immDates != null && immDates.length > 0) {
            StringBuffer buf = new StringBuffer();
            if (immDefined) {
                for (int i = 0; i < immDates.length; i++) {
                    if (datesOK) {
                        buf.append(",").append(immDates[i] == null ? null : immDates[i].format());
                    }
                }
            } else {
                buf.append("no IMM dates defined");
            }
            log.debug("getImmDates " + (yearChanged ? "refresh " : "") + "ccyPair " + ccyPairMatch + " " + fix + " " + buf);
        }
        // Null tells getImmDates to retry with the next year's table.
        if (foundIMM)
            return immDates;
        return null;
    }

    public void init() throws Exception {
        ConnectionPool pool = (ConnectionPool) Registry.getInstance().lookup("FXConnectionPool");
        // All IMM dates are loaded once here. Later calls only read immTable.
        entityManager = new DefaultImmDateEntityManager(context, pool, 10);
        ImmDate imm;
        try {
            Hashtable table = entityManager.readAllImmDates();
            for (Enumeration e = table.keys(); e.hasMoreElements();) {
                String seq = (String) e.nextElement();
                imm = (ImmDate) table.get(seq);
                // Rows that share a pair and a year overwrite each other. Which row is kept
                // depends on the enumeration order.
                immTable.put(imm.getCcyPairMatch() + "." + imm.getYear(), imm);
            }
        } catch (SQLException e) {
            log.warn("exception loading IMM dates", e);
            // The SQLException is logged, then rethrown as an EntityException with the cause
            // attached.
            throw new EntityException(ExceptionType.NULL, "rethrown exception loading IMM dates:" + e.getClass() + " " + e.getMessage(), e);
        }
    }

    public String getId() {
        return IMM_DATE_MANAGER;
    }

    public synchronized void shutdown() {
        if (running) {
            // Only clears the flag. immTable is kept.
            running = false;
        }
    }

    public void start() throws Exception {
        running = true;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void addStateChangeListener(com.db.tradingplus.common.system.StateChangeListener listener) {
        // Listeners are not supported; any call throws.
        throw new java.lang.UnsupportedOperationException("Method addStateChangeListener() not yet implemented.");
    }

    public void removeStateChangeListener(com.db.tradingplus.common.system.StateChangeListener listener) {
        throw new java.lang.UnsupportedOperationException("Method removeStateChangeListener() not yet implemented.");
    }
}
