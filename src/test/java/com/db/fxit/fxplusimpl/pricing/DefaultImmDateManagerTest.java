package com.db.fxit.fxplusimpl.pricing;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxplus.context.Context;
import com.db.fxplus.pricing.MaturityDate;
import com.db.tradingplus.common.system.Registry;

public class DefaultImmDateManagerTest {

    private static String dates(DefaultImmDateManager manager, String ccyPair, String gmt) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        MaturityDate[] dates = manager.getImmDates(ccyPair, format.parse(gmt));
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < dates.length; i++) {
            result.append(i > 0 ? " " : "").append(dates[i].formatCompact());
        }
        return result.toString();
    }

    /** Dates read ddMMyy. */
    @Test
    public void nextFourExpiriesFollowTheFixingsOfThePairOrTheWildcardRollingAtFiveNewYork() throws Exception {
        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            DefaultImmDateManager manager = new DefaultImmDateManager((Context) Registry.getInstance().lookup("Context"));
            manager.init();
            manager.start();
            assertEquals("180625 170925 171225 180326", dates(manager, "EURUSD", "2025-06-16 20:00"));
            // past 17:00 New York the June fixing of the 16th is gone; the run spans into next year
            assertEquals("170925 171225 180326 170626", dates(manager, "EURUSD", "2025-06-16 21:30"));
            // USDCAD has its own row, fixing a day later
            assertEquals("180625 170925 171225 180326", dates(manager, "USDCAD", "2025-06-17 12:00"));
            // after the last fixing of a year, next year's table
            assertEquals("180326 170626 160926 161226", dates(manager, "EURUSD", "2025-12-16 12:00"));
        } finally {
            main.stop();
        }
    }
}
