/*
 * Checks that the static data repository of a server started from its XML configuration serves
 * pair and currency settings. It covers tick size, price and points decimals, currency amount
 * decimals, the NDF check, and the error for an unknown pair.
 */
package com.db.fxit.fxplusimpl.entity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.manager.StaticDataRepository;
import com.db.fxplus.pricing.quote.CcyPairData;
import com.db.tradingplus.common.system.Registry;

public class StaticDataRepositoryMockTest {

    @Test
    public void pairsAndCurrenciesComeFromTheServerConfiguration() throws Exception {
        Main main = new Main();
        main.start(Main.load("server.xml"));
        try {
            StaticDataRepository staticData = ((Context) Registry.getInstance().lookup("Context")).getStaticDataManager();
            CcyPairData eurusd = staticData.getCcyPairData("EURUSD");
            assertEquals(4, eurusd.getSpotTickSize());
            assertEquals(5, eurusd.getSpotPriceDecimals());
            assertEquals(2, eurusd.getForwardPointsDecimals());
            // JPY amounts carry no decimals.
            assertEquals(0, staticData.getCcyData("JPY").getAmountDecimals());
            // a pair is NDF when either of its currencies is
            assertTrue(staticData.isNDFCcyPair("USDINR"));
            assertFalse(staticData.isNDFCcyPair("EURUSD"));
            try {
                // An unknown pair throws instead of returning null, and the message names the
                // pair.
                staticData.getCcyPairData("EURXXX");
                fail();
            } catch (RuntimeException e) {
                assertEquals("No pair data for EURXXX", e.getMessage());
            }
        } finally {
            main.stop();
        }
    }
}
