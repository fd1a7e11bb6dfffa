/*
 * Caches holiday dates and weekend rules per currency. Each currency is loaded from the server on
 * first use, and the cache is kept current from HOLIDAYS_UPDATE messages, which are also forwarded
 * to registered listeners. start must run before any lookup, since it creates the maps and
 * subscribes for messages; stop nulls the maps and unsubscribes. For one specific client id,
 * setClientName also builds NZD, USD and JPY calendars backed by this repository. getNzdJpySpot
 * uses them to compute and cache the NZD/JPY spot value date for the current business date.
 */
package com.db.abfx.cash.client.service.holidays;

import com.db.abfx.cash.client.command.GetHolidaysCommand;
import com.db.abfx.cash.client.domain.HolidaysUpdateTO;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;
import com.db.tradingplus.common.domain.RollConvention;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.comms.DeprecatedMessageSubscriber;
import com.db.tradingplus.comms.MessageReceiver;

import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentHashMap;
import edu.emory.mathcs.backport.java.util.concurrent.ConcurrentSkipListSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.framework.activity.Startable;

import ratesapi.fx.HolidaysChangeListener;
import ratesapi.fx.common.FxApiUtilities;

public class HolidayRepositoryImpl implements HolidayRepository, Startable,
        MessageReceiver {
    /**
     * Maps each loaded Ccy to a synchronized set of FinDate holidays. The presence of a key marks
     * that currency as loaded.
     */
    private Map holidays;
    /**
     * Holds the currencies whose weekend is Friday and Saturday, as reported by the server when
     * they were loaded.
     */
    private Set arabicCurrencies;
    private List holidaysChangeListeners = new ArrayList();
    private static final int HOLIDAY_ADDED = 1;
    private static final int HOLIDAY_REMOVED = 2;
    private Log log = LogFactory.getLog(HolidayRepository.class);
    private String clientId;
    private HolidayCalendar nzdHolidayCalendar;
    private HolidayCalendar usdHolidayCalendar;
    private HolidayCalendar jpyHolidayCalendar;
    /**
     * Holds at most one entry, the spot date for the latest business date queried, because
     * getNzdJpySpot clears the map before each insert.
     */
    private Map spotValueDateByBusinessDay = new ConcurrentHashMap();

    public synchronized void start() {
        holidays = new ConcurrentHashMap();
        // The comparator orders elements by toString, so currencies are compared by their string
        // form and need not be Comparable.
        arabicCurrencies = new ConcurrentSkipListSet(new Comparator(){
            public int compare(Object o1, Object o2) {
                return o1.toString().compareTo(o2.toString());
            }
        });
        DeprecatedMessageSubscriber subscriber =
                (DeprecatedMessageSubscriber) Registry.getInstance().lookup(DeprecatedMessageSubscriber.class
                        .getSimpleName());

        subscriber.subscribeForPublicMessages(this);
    }

    public synchronized void stop() {
        holidays = null;
        arabicCurrencies = null;
        DeprecatedMessageSubscriber subscriber =
                (DeprecatedMessageSubscriber) Registry.getInstance().lookup(DeprecatedMessageSubscriber.class
                        .getSimpleName());

        subscriber.unsubscribeFromPublicMessages(this);
    }

    public void receive(String topic, Serializable message) {
        if (topic.equals("HOLIDAYS_UPDATE")) {
            updateHolidays((HolidaysUpdateTO) message);
            // Holiday changes can move the cached NZD/JPY spot date, so that cache is emptied, but
            // only for the client id that has the calendars.
            if (clientId != null && clientId.equals("AB0000001")) {
                spotValueDateByBusinessDay.clear();
            }
        }
    }

    /**
     * The unlocked check lets an already loaded currency return without taking the lock. The
     * second check inside the lock stops two threads that miss the same currency from fetching it
     * twice. The key is put only after the full set is built, so unlocked readers never see a
     * partial set.
     */
    private void loadHolidaysIfEmpty(Ccy ccy) {
        if (holidays.containsKey(ccy)) {
            return;
        }
        synchronized (this) {
            if (holidays.containsKey(ccy)) {
                return;
            }
            CommandExecutor commandExecutor =
                    (CommandExecutor) Registry
                            .getInstance()
                            .lookup(CommandExecutor.class.getSimpleName());
            GetHolidaysCommand command = new GetHolidaysCommand();
            command.setCurrency(ccy);
            // A server failure leaves the currency unloaded, so the next lookup retries.
            try {
                command = (GetHolidaysCommand) commandExecutor.execute(
                        ProductType.FX, command);
            } catch (ServerCommandException e) {
                throw new RuntimeException("Can not retrieve holidays from " +
                        "server", e);
            }
            if (command.isArabic()) {
                arabicCurrencies.add(ccy);
            }
            long[] holidayArray = command.getHolidays();

            // Server dates arrive as epoch milliseconds and are converted to GMT FinDates. The set
            // is synchronized because updateHolidays changes it while isHoliday reads it without
            // the lock.
            Collection holidaySet = Collections.synchronizedSet(new HashSet(holidayArray.length));

            for (int i = 0; i < holidayArray.length; i++)
                holidaySet.add(getFinDate(holidayArray[i]));

            holidays.put(ccy, holidaySet);
        }
    }

    private FinDate getFinDate(long l) {
        return FinDate.forGmtDate(new Date(l));
    }

    /**
     * Only currencies already in the cache are changed; any other currency picks up the server's
     * current list when it is first loaded. Each added or removed date is reported to listeners
     * one at a time as an ISO-8601 string.
     */
    private synchronized void updateHolidays(HolidaysUpdateTO holidaysUpdate) {
        Map added = holidaysUpdate.getAdded();

        for (Iterator iter = added.keySet().iterator(); iter.hasNext(); ) {
            Ccy ccy = (Ccy) iter.next();
            if (holidays.containsKey(ccy)) {
                long[] holidaysArray = (long[]) added.get(ccy);
                for (int i = 0; i < holidaysArray.length; i++) {
                    FinDate holiday = getFinDate(holidaysArray[i]);
                    ((Collection) holidays.get(ccy)).add(holiday);
                    notifyListeners(HOLIDAY_ADDED, ccy, FxApiUtilities
                            .finDateToIso8601(holiday));
                }
            }
        }

        Map removed = holidaysUpdate.getRemoved();

        for (Iterator iter = removed.keySet().iterator(); iter.hasNext(); ) {
            Ccy ccy = (Ccy) iter.next();
            if (holidays.containsKey(ccy)) {
                long[] holidaysArray = (long[]) removed.get(ccy);
                for (int i = 0; i < holidaysArray.length; i++) {
                    FinDate holiday = getFinDate(holidaysArray[i]);
                    ((Collection) holidays.get(ccy)).remove(holiday);
                    notifyListeners(HOLIDAY_REMOVED, ccy, FxApiUtilities
                            .finDateToIso8601(holiday));
                }
            }
        }
    }

    /**
     * Order matters: getWeekendDays loads the currency first, so the holiday set is present for
     * the final lookup. Weekend days count as holidays, for example a Friday for a currency
     * flagged as Arabic.
     */
    public boolean isHoliday(Ccy ccy, FinDate date) {
        int dayOfWeek = date.getDayOfWeek();

        int[] weekendDays = getWeekendDays(ccy);

        for (int i = 0; i < weekendDays.length; i++) {
            if (dayOfWeek == weekendDays[i]) {
                return true;
            }
        }

        return ((Collection) holidays.get(ccy)).contains(date);
    }

    public FinDate[] getHolidays(Ccy ccy) {
        loadHolidaysIfEmpty(ccy);
        return (FinDate[]) ((Collection) holidays.get(ccy))
                .toArray(new FinDate[0]);
    }

    /**
     * Returns a new array on each call: Friday and Saturday for currencies flagged as Arabic when
     * they were loaded, otherwise Saturday and Sunday.
     */
    public int[] getWeekendDays(Ccy ccy) {
        loadHolidaysIfEmpty(ccy);
        if (arabicCurrencies.contains(ccy)) {
            return new int[]{Calendar.FRIDAY, Calendar.SATURDAY};
        }
        return new int[]{Calendar.SATURDAY, Calendar.SUNDAY};
    }

    /**
     * Copies the listener list under the lock and iterates over the copy. A listener that adds or
     * removes listeners during a callback therefore does not disturb the loop.
     */
    private void notifyListeners(int eventType, Ccy ccy, String firstDay) {
        HolidaysChangeListener[] listeners;
        synchronized (this) {
            listeners = (HolidaysChangeListener[]) holidaysChangeListeners
                    .toArray(new HolidaysChangeListener[0]);
        }
        for (int i = 0; i < listeners.length; i++) {
            switch (eventType) {
                case HOLIDAY_ADDED:
                    listeners[i].holidayAdded(ccy.getCode(), firstDay);
                    break;
                case HOLIDAY_REMOVED:
                    listeners[i].holidayRemoved(ccy.getCode(), firstDay);
                    break;
                default:
                    log.error("Wrong eventType: " + eventType);
                    throw new RuntimeException("Wrong eventType: " + eventType);
            }
        }
    }

    /**
     * Compares by identity, so registering the same listener object twice has no effect.
     */
    public synchronized void addHolidaysChangeListener(
            HolidaysChangeListener listener) {
        for (int i = 0, count = holidaysChangeListeners.size(); i < count; i++) {
            if (holidaysChangeListeners.get(i) == listener) {
                return; // Already listening, do not add.
            }
        }
        holidaysChangeListeners.add(listener);
    }

    /**
     * Removes only the first identical listener, and a listener that is not registered is ignored.
     */
    public synchronized void removeHolidaysChangeListener(
            HolidaysChangeListener listener) {
        for (int i = 0, count = holidaysChangeListeners.size(); i < count; i++) {
            if (holidaysChangeListeners.get(i) == listener) {
                holidaysChangeListeners.remove(i);
                return;
            }
        }
    }

    /**
     * The three calendars are built only for the client id compared here. calculateNzdJpySpot and
     * getNzdJpySpot need them, so this method must first be called with that id.
     */
    public void setClientName(String clientId) {
        this.clientId = clientId;
        if (clientId != null && clientId.equals("AB0000001")) {
            nzdHolidayCalendar = new CcyHolidayCalendar("NZD");
            usdHolidayCalendar = new CcyHolidayCalendar("USD");
            jpyHolidayCalendar = new CcyHolidayCalendar("JPY");
        }
    }

    /**
     * Computes each USD leg separately, takes the later of the two dates, then rolls it forward to
     * a business day in NZD, USD and JPY together. Example: for a Monday business date with a
     * Tuesday JPY holiday, the NZD leg is Wednesday and the JPY leg is Thursday. Thursday is kept,
     * then rolled to Friday if Thursday is an NZD holiday.
     */
    public FinDate calculateNzdJpySpot(FinDate businessDate) {
        FinDate spotForNzdVsUsd =
                calculateSpotForUsdPair(businessDate,
                        nzdHolidayCalendar,
                        HolidayCalendar.union(nzdHolidayCalendar,
                                usdHolidayCalendar));
        FinDate spotForJpyVsUsd =
                calculateSpotForUsdPair(businessDate,
                        jpyHolidayCalendar,
                        HolidayCalendar.union(jpyHolidayCalendar,
                                usdHolidayCalendar));
        FinDate nzdJpySpot = FinDate.max(spotForNzdVsUsd, spotForJpyVsUsd);
        HolidayCalendar nzdJpyHolidays =
                HolidayCalendar.union(
                        HolidayCalendar.union(nzdHolidayCalendar, usdHolidayCalendar),
                        jpyHolidayCalendar);
        if (!nzdJpyHolidays.isBusinessDay(nzdJpySpot)) {
            nzdJpySpot =
                    nzdJpySpot.roll(RollConvention.FOLLOWING,
                            nzdJpyHolidays);
        }
        return nzdJpySpot;
    }

    private FinDate calculateSpotForUsdPair(FinDate businessDate,
                                            HolidayCalendar currencyHolidays,
                                            HolidayCalendar currencyVsCurrencyHolidays) {
        // Two business days are counted in the currency's own calendar only. USD holidays in
        // between add no days, and USD is checked only on the resulting date.
        FinDate spot =
                businessDate
                        .addBusinessDays(1, currencyHolidays)
                        .addBusinessDays(1, currencyHolidays);
        // If that date is not a USD business day, it rolls forward to the first day that is a
        // business day for both the currency and USD.
        if (!usdHolidayCalendar.isBusinessDay(spot)) {
            spot = spot.roll(RollConvention.FOLLOWING, currencyVsCurrencyHolidays);
        }
        return spot;
    }

    /**
     * Reuses the cached date while the system business date is unchanged. On a new business date
     * it recomputes the spot date and replaces the single entry.
     */
    public FinDate getNzdJpySpot() {
        FinDate businessDate = SystemDate.getInstance().getBusinessDate();
        FinDate date =
                (FinDate) spotValueDateByBusinessDay.get(businessDate);
        if (date == null) {
            date = calculateNzdJpySpot(businessDate);
            spotValueDateByBusinessDay.clear();
            spotValueDateByBusinessDay.put(businessDate, date);
        }
        return date;
    }

    /**
     * Adapts this repository to HolidayCalendar for one currency code. It creates the Ccy and
     * reads the live cache on every call, so holiday updates are seen at once.
     */
    private class CcyHolidayCalendar extends HolidayCalendar {
        private String ccy;

        public CcyHolidayCalendar(String ccy) {
            this.ccy = ccy;
        }

        public FinDate[] getHolidays() {
            return HolidayRepositoryImpl.this.getHolidays(Ccy
                    .createCcy(ccy));
        }

        /**
         * A day is a business day only if it is neither a FinDate weekend nor a holiday. The outer
         * isHoliday also counts the currency's own weekend days, so for an Arabic currency Friday
         * is excluded as well.
         */
        public boolean isBusinessDay(FinDate date) {
            return !(date.isWeekend() || isHoliday(date));
        }

        public boolean isHoliday(FinDate date) {
            return HolidayRepositoryImpl.this.isHoliday(Ccy
                    .createCcy(ccy), date);
        }
    }
}
