/*
 * Checks how the indicative rate repository crosses per-currency EUR rates, with a 1-second cache
 * timeout. The first fetch returns USD 1.2 and GBP 0.8, the second fetch fails, and later fetches
 * return USD 1.5. A pair's rate is base rate over quote rate, EUR counts as 1, and a pair of one
 * currency gives 1. A failed refresh keeps the cached rates until a later refresh succeeds.
 */
package com.db.abfx.cash.client.service.indicativerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetEurRatesCommand;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;
import com.db.tradingplus.common.services.indicativerate.CcyEurRate;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;

public class IndicativeRateRepositoryTest {

    /**
     * Volatile because refreshes call the handler on another thread while the test polls this
     * count.
     */
    static volatile int calls;

    @Test
    public void crossesEurRatesAndKeepsThemWhenARefreshFails() throws Exception {
        Main main = ClientRun.start(new Object[] {GetEurRatesCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) throws ServerCommandException {
                if (++calls == 2) {
                    throw new ServerCommandException("rates unavailable");
                }
                ((GetEurRatesCommand) command).setEurRates(new CcyEurRate[] {rate("USD", calls == 1 ? 1.2 : 1.5), rate("GBP", 0.8)});
                return command;
            }
        }}, new String[] {"IndicativeRateRepository/cacheTimeoutInSeconds", "1"});
        try {
            final IndicativeRateRepository rates = (IndicativeRateRepository) ClientRun.lookup("IndicativeRateRepository");
            // 1.2 / 0.8 = 1.5.
            assertEquals(1.5, rates.getIndicativeRate(CcyPair.createCcyPair("USDGBP")), 0);
            // 1 / 1.2, and the zero tolerance means the result is exactly 0.833333, held to six
            // decimal places.
            assertEquals(0.833333, rates.getIndicativeRate(Ccy.createCcy("EUR"), Ccy.createCcy("USD")), 0);
            assertEquals(1, rates.getIndicativeRate(CcyPair.createCcyPair("JPYJPY")), 0);
            try {
                rates.getIndicativeRate(CcyPair.createCcyPair("USDJPY"));
                // A currency missing from the fetched rates makes the lookup throw.
                fail("JPY has no EUR rate");
            } catch (RuntimeException expected) {
            }
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return calls == 2;
                }
            });
            // The second fetch failed, so the first rates still apply.
            assertEquals(1.5, rates.getIndicativeRate(CcyPair.createCcyPair("USDGBP")), 0);
            ClientRun.await(new ClientRun.Condition() {
                public boolean holds() {
                    return rates.getIndicativeRate(CcyPair.createCcyPair("USDGBP")) != 1.5;
                }
            });
            // The third fetch gives 1.5 / 0.8 = 1.875.
            assertEquals(1.875, rates.getIndicativeRate(CcyPair.createCcyPair("USDGBP")), 0);
        } finally {
            main.stop();
        }
    }

    static CcyEurRate rate(String ccy, double rate) {
        CcyEurRate eurRate = new CcyEurRate();
        eurRate.setCcy(Ccy.createCcy(ccy));
        eurRate.setRate(rate);
        return eurRate;
    }
}
