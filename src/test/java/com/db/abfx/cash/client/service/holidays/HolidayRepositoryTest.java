/*
 * Checks that the holiday repository fetches each currency's list from the server once, on first
 * use. The handler records the requested currency, returns 2030-12-25 as the only holiday and
 * flags only AED as Arabic. Weekends count as holidays: Saturday and Sunday normally, Friday and
 * Saturday for an Arabic currency. A HOLIDAYS_UPDATE message changes loaded currencies and
 * notifies listeners in order, while a currency not yet loaded is skipped and later fetched whole.
 */
package com.db.abfx.cash.client.service.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import ratesapi.fx.HolidaysChangeListener;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetHolidaysCommand;
import com.db.abfx.cash.client.domain.HolidaysUpdateTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class HolidayRepositoryTest {

    static final FinDate XMAS = FinDate.forYMD(2030, 12, 25); // a Wednesday
    /**
     * Every currency the server was asked for, in order; a currency appearing once shows its list
     * was fetched once.
     */
    static final List requested = new ArrayList();

    @Test
    public void loadsEachCcyOnFirstUseKeepsItCurrentAndKnowsArabicWeekends() throws Exception {
        Main main = ClientRun.start(new Object[] {GetHolidaysCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                GetHolidaysCommand holidays = (GetHolidaysCommand) command;
                requested.add(holidays.getCurrency().getCode());
                holidays.setArabic(holidays.getCurrency().getCode().equals("AED"));
                holidays.setHolidays(new long[] {XMAS.getDate().getTime()});
                return holidays;
            }
        }});
        try {
            HolidayRepository repository = (HolidayRepository) ClientRun.lookup("HolidayRepository");
            final List events = new ArrayList();
            repository.addHolidaysChangeListener(new HolidaysChangeListener() {
                public void holidayAdded(String ccy, String day) {
                    events.add("+" + ccy + " " + day);
                }

                public void holidayRemoved(String ccy, String day) {
                    events.add("-" + ccy + " " + day);
                }
            });
            Ccy eur = Ccy.createCcy("EUR");
            Ccy aed = Ccy.createCcy("AED");
            assertTrue(repository.isHoliday(eur, XMAS));
            // 2030-12-27 is a Friday and 2030-12-29 a Sunday: EUR counts only the Sunday, AED only
            // the Friday.
            assertFalse(repository.isHoliday(eur, FinDate.forYMD(2030, 12, 27)));
            assertTrue(repository.isHoliday(eur, FinDate.forYMD(2030, 12, 29)));
            assertTrue(repository.isHoliday(aed, FinDate.forYMD(2030, 12, 27)));
            assertFalse(repository.isHoliday(aed, FinDate.forYMD(2030, 12, 29)));
            // The list holds the server's single holiday; weekends are not added to it.
            assertEquals(1, repository.getHolidays(eur).length);

            HolidaysUpdateTO update = new HolidaysUpdateTO();
            update.add(eur, new Date[] {FinDate.forYMD(2030, 12, 26).getDate()});
            update.remove(eur, new Date[] {XMAS.getDate()});
            update.add(Ccy.createCcy("GBP"), new Date[] {FinDate.forYMD(2030, 12, 26).getDate()});
            ClientRun.bus().publishPublicMessage("HOLIDAYS_UPDATE", update, null);

            assertFalse(repository.isHoliday(eur, XMAS));
            assertTrue(repository.isHoliday(eur, FinDate.forYMD(2030, 12, 26)));
            // The events follow the update's order: the addition of the 26th, then the removal of
            // the 25th.
            assertEquals(Arrays.asList(new String[] {"+EUR 2030-12-26", "-EUR 2030-12-25"}), events);
            // GBP was not loaded, so its update is skipped and its first use loads the server's list
            assertFalse(repository.isHoliday(Ccy.createCcy("GBP"), FinDate.forYMD(2030, 12, 26)));
            // The GBP update triggered no fetch; the isHoliday call above made the only GBP
            // request.
            assertEquals(Arrays.asList(new String[] {"EUR", "AED", "GBP"}), requested);
        } finally {
            main.stop();
        }
    }
}
