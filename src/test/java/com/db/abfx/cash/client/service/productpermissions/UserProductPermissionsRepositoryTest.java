/*
 * Starts the client with stub handlers for permissions, price configs and value dates. It then
 * checks the permission answers for each account, the permission checker on synthetic
 * subscriptions, and value-date checks against tenor maturities. Every server call is appended to
 * requests, and the handlers share that static list with the test thread. The final comparison
 * therefore proves that each account is fetched once, that a refused account is not asked again,
 * and that EURUSD value dates are fetched once, on first use.
 */
package com.db.abfx.cash.client.service.productpermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ratesapi.fx.common.RateSubscription;

import com.db.abfx.cash.ClientRun;
import com.db.abfx.cash.Main;
import com.db.abfx.cash.client.command.GetPriceConfigsCommand53;
import com.db.abfx.cash.client.command.GetProductPermissionsCommand;
import com.db.abfx.cash.client.command.GetValueDatesCommand;
import com.db.abfx.cash.client.service.permissionchecker.ClientPermissionChecker;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.fxit.fxplusimpl.entity.DefaultGuiFXPermission;
import com.db.fxit.fxplusimpl.pricing.DefaultMaturityDate;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultCcyPairData;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultFwdQuote;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.entity.GuiFXPermission;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.quote.FwdQuote;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.util.FxplusSecurityException;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.services.commandexecutor.CommandHandler;

public class UserProductPermissionsRepositoryTest {

    static final CcyPair EURUSD = CcyPair.createCcyPair("EURUSD");
    /**
     * Holds the server calls in order, as account ids plus "value dates"; the whole list is
     * compared at the end.
     */
    static final List requests = new ArrayList();

    @Test
    public void answersPermissionsPerAccountAndChecksValueDatesAgainstTenors() throws Exception {
        // Only account "ACC1" gets the outright range 1W to 1M; every other account gets T to 3M,
        // "FULL" is flagged with full permissions, and "LOCKED" makes the server throw.
        Main main = ClientRun.start(new Object[] {GetProductPermissionsCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) throws ServerCommandException {
                GetProductPermissionsCommand permissions = (GetProductPermissionsCommand) command;
                String account = permissions.getClientAccountId();
                requests.add(account);
                if (account.equals("LOCKED")) {
                    throw new ServerCommandException("denied", new FxplusSecurityException(ExceptionType.BUSINESS_NORMAL, "denied"));
                }
                permissions.setFullPermissions(account.equals("FULL"));
                permissions.setProductPermissions(new GuiFXPermission[] {
                        new DefaultGuiFXPermission("EURUSD", "SPOT", null, null, true, true, false, false, false),
                        new DefaultGuiFXPermission("EURUSD", "OUTRIGHT", account.equals("ACC1") ? "1W" : "T",
                                account.equals("ACC1") ? "1M" : "3M", true, false, true, false, false)});
                return permissions;
            }
        }, GetPriceConfigsCommand53.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                ((GetPriceConfigsCommand53) command).setPriceConfigs(new PriceConfig[] {ClientRun.priceConfig("EURUSD", "1")});
                return command;
            }
        }, GetValueDatesCommand.class, new CommandHandler() {
            public AbstractServerCommand handle(ProductType productType, AbstractServerCommand command) {
                requests.add("value dates");
                ((GetValueDatesCommand) command).setQuoteSet(new DefaultQuoteSet("T", "vd", "EURUSD",
                        new DefaultCcyPairData("EURUSD", (byte) 4, (byte) 5, (byte) 4, (byte) 2), 60000, true, QuoteSet.FWD_TYPE,
                        null, new FwdQuote[] {fwd("1W", 10), fwd("1M", 34), fwd("2M", 62)}, null, null));
                return command;
            }
        }});
        try {
            UserProductPermissionsRepository permissions = (UserProductPermissionsRepository) ClientRun.lookup("UserProductPermissionsRepository");
            ClientPermissionChecker checker = (ClientPermissionChecker) ClientRun.lookup("ClientPermissionChecker");
            // The first call for a new account triggers one permission fetch; later calls for the
            // same account are answered from what was loaded.
            assertTrue(permissions.isStreamingAllowed("SPOT", "EURUSD", "ACC1"));
            assertFalse(permissions.isRFSAllowed("SPOT", "EURUSD", "ACC1"));
            assertFalse(permissions.isTradingAllowed("SWAP", "EURUSD", "ACC1"));
            // "FULL" has no GBPUSD or SWAP entry, yet RFS is expected to be allowed because its
            // full-permissions flag is set.
            assertTrue(permissions.isRFSAllowed("SWAP", "GBPUSD", "FULL"));
            try {
                permissions.isTradingAllowed("SPOT", "EURUSD", "LOCKED");
                fail("the server refused");
            } catch (RuntimeException expected) {
            }
            // The refusal is not retried: this second call for "LOCKED" answers false without a
            // new request, as the final request list shows.
            assertFalse(permissions.isTradingAllowed("SPOT", "EURUSD", "LOCKED"));

            // All of these subscriptions use ACC1 and EURUSD, which are already loaded, so these
            // checks cause no further server calls.
            checker.checkPermissionsForSubscribe(subscription(Product.SPOT, false, false));
            assertFalse(checker.isZeroLimits(subscription(Product.SPOT, false, false)));
            assertTrue(checker.isTradingAllowed(subscription(Product.SWAP, true, true)));
            try {
                // This is the same SPOT subscription marked custom; ACC1's SPOT entry is expected
                // to deny RFS, so the subscribe check throws.
                checker.checkPermissionsForSubscribe(subscription(Product.SPOT, true, false));
                fail("a request for quote needs RFS");
            } catch (RuntimeException expected) {
            }

            // Spot is 2030-01-03 and gives 0. ACC1's range runs from 1W (day 10) to 1M (day 34):
            // day 8 falls before it and day 40 after it, both giving 2, while day 20 and the
            // boundary day 34 give 0.
            assertEquals(0, permissions.checkValueDatePermitted(EURUSD, FinDate.forYMD(2030, 1, 3), "ACC1"));
            assertEquals(2, permissions.checkValueDatePermitted(EURUSD, day(8), "ACC1"));
            assertEquals(0, permissions.checkValueDatePermitted(EURUSD, day(20), "ACC1"));
            assertEquals(0, permissions.checkValueDatePermitted(EURUSD, day(34), "ACC1"));
            assertEquals(2, permissions.checkValueDatePermitted(EURUSD, day(40), "ACC1"));
            // near "T" has no value date: only a date before spot fails; far "3M" is not quoted
            assertEquals(1, permissions.checkValueDatePermitted(EURUSD, FinDate.forYMD(2030, 1, 2), "ACC2"));
            // ACC2's far tenor 3M is not among the quoted 1W, 1M and 2M, so even day 40 gives 1
            // rather than 2.
            assertEquals(1, permissions.checkValueDatePermitted(EURUSD, day(40), "ACC2"));
            // ACC1 has no GBPUSD permission, which gives 2, and no value dates are fetched for
            // GBPUSD.
            assertEquals(2, permissions.checkValueDatePermitted(CcyPair.createCcyPair("GBPUSD"), day(40), "ACC1"));
            assertEquals(Arrays.asList(new String[] {"ACC1", "FULL", "LOCKED", "value dates", "ACC2"}), requests);
        } finally {
            main.stop();
        }
    }

    /**
     * The given day counted from 2030-01-01 as day 1 (spot is 2030-01-03).
     */
    static FinDate day(int day) {
        // The long literal keeps (day - 1) * 86400000 from overflowing int; for example, day(3)
        // adds two days and lands on spot, 2030-01-03.
        return FinDate.forGmtDate(new java.util.Date(FinDate.forYMD(2030, 1, 1).getDate().getTime() + (day - 1) * 86400000L));
    }

    static FwdQuote fwd(String tenor, int day) {
        // The maturity is day(day), and the tenor string is passed both as the tenor and as the
        // following argument.
        return new DefaultFwdQuote(tenor, new DefaultMaturityDate(day(day).getDate()), tenor, 'L', 1000000, 0, 0, true, true, 1, 2, "test", false);
    }

    /**
     * Pair and client are fixed to EURUSD and ACC1, so only the product and the two flags vary
     * between checks.
     */
    static RateSubscription subscription(final Product product, final boolean custom, final boolean clientQuote) {
        return new RateSubscription() {
            public Product getProduct() {
                return product;
            }

            public CcyPair getCcyPair() {
                return EURUSD;
            }

            public ClientPK getClientPK() {
                return ClientPK.valueOf("ACC1", "dbag");
            }

            public boolean isCustom() {
                return custom;
            }

            public boolean isClientQuote() {
                return clientQuote;
            }
        };
    }
}
